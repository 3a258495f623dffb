/* Stand-in for Baidu Mobile Statistics (not the vendor's code): settings and events are recorded
 * in memory (the latest 1000 records); nothing is sent. Durations of start/end pairs are computed
 * from the recorded start time. */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {

    /** One recorded call. */
    public static final class Record {
        public final String type;
        public final String id;
        public final String label;
        public final int count;
        /** Milliseconds; -1 where the call has no duration. */
        public final long duration;
        public final long time;

        Record(String type, String id, String label, int count, long duration) {
            this.type = type;
            this.id = id;
            this.label = label;
            this.count = count;
            this.duration = duration;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return type + "(" + id + "," + label + ",count=" + count + ",duration=" + duration + ")";
        }
    }

    private static final int MAX = 1000;
    private static final List<Record> records = new ArrayList<Record>();
    private static final Map<String, Long> started = new HashMap<String, Long>();

    private static String appKey;
    private static int sessionTimeOut = 30;
    private static int exceptionLogFlags;
    private static int logSenderDelay;
    private static SendStrategyEnum sendStrategy = SendStrategyEnum.APP_START;
    private static int sendInterval;
    private static boolean onlyWifi;
    private static boolean debugOn;

    private StatService() {
    }

    private static void add(String type, String id, String label, int count, long duration) {
        synchronized (records) {
            if (records.size() >= MAX) records.remove(0);
            records.add(new Record(type, id, label, count, duration));
        }
    }

    private static void begin(String key) {
        synchronized (started) {
            started.put(key, System.currentTimeMillis());
        }
    }

    /** Milliseconds since begin(key), or -1 when there was no begin. */
    private static long end(String key) {
        Long t;
        synchronized (started) {
            t = started.remove(key);
        }
        return t == null ? -1 : System.currentTimeMillis() - t;
    }

    private static String name(Context con) {
        return con == null ? "null" : con.getClass().getName();
    }

    public static void setAppKey(String key) { appKey = key; }
    public static void setSessionTimeOut(int seconds) { sessionTimeOut = seconds; }
    public static void setOn(Context con, int flags) { exceptionLogFlags = flags; }
    public static void setLogSenderDelayed(int seconds) { logSenderDelay = seconds; }

    public static void setSendLogStrategy(Context con, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
        sendStrategy = strategy;
        sendInterval = interval;
        onlyWifi = wifiOnly;
    }

    public static void setDebugOn(boolean on) { debugOn = on; }

    public static void onResume(Context con) {
        begin("resume:" + name(con));
        add("resume", name(con), null, 1, -1);
    }

    public static void onPause(Context con) {
        add("pause", name(con), null, 1, end("resume:" + name(con)));
    }

    public static void onPageStart(Context con, String pageName) {
        begin("page:" + pageName);
        add("pageStart", pageName, null, 1, -1);
    }

    public static void onPageEnd(Context con, String pageName) {
        add("pageEnd", pageName, null, 1, end("page:" + pageName));
    }

    public static void onEvent(Context con, String id, String label) {
        onEvent(con, id, label, 1);
    }

    public static void onEvent(Context con, String id, String label, int acc) {
        add("event", id, label, acc, -1);
    }

    public static void onEventStart(Context con, String id, String label) {
        begin("event:" + id + "\u0000" + label);
        add("eventStart", id, label, 1, -1);
    }

    public static void onEventEnd(Context con, String id, String label) {
        add("eventEnd", id, label, 1, end("event:" + id + "\u0000" + label));
    }

    public static void onEventDuration(Context con, String id, String label, int milliseconds) {
        add("eventDuration", id, label, 1, milliseconds);
    }

    /** A copy of the recorded calls, oldest first. */
    public static List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<Record>(records);
        }
    }

    public static void clearRecords() {
        synchronized (records) {
            records.clear();
        }
        synchronized (started) {
            started.clear();
        }
    }

    public static String getAppKey() { return appKey; }
    public static int getSessionTimeOut() { return sessionTimeOut; }
    public static int getExceptionLogFlags() { return exceptionLogFlags; }
    public static int getLogSenderDelayed() { return logSenderDelay; }
    public static SendStrategyEnum getSendStrategy() { return sendStrategy; }
    public static int getSendInterval() { return sendInterval; }
    public static boolean isOnlyWifi() { return onlyWifi; }
    public static boolean isDebugOn() { return debugOn; }
}
