/* Stand-in for Baidu Mobile Statistics (not the vendor's code): the app key and events are recorded
 * in memory (the latest 1000 records); the other settings are accepted; nothing is sent. */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    /** One recorded call. */
    public static final class Record {
        public final String type;
        public final String id;
        public final String label;

        Record(String type, String id, String label) {
            this.type = type;
            this.id = id;
            this.label = label;
        }
    }

    private static final int MAX = 1000;
    private static final List<Record> records = new ArrayList<Record>();

    private static String appKey;

    private StatService() {
    }

    private static void add(String type, String id, String label) {
        synchronized (records) {
            if (records.size() >= MAX) records.remove(0);
            records.add(new Record(type, id, label));
        }
    }

    private static String name(Context con) {
        return con == null ? "null" : con.getClass().getName();
    }

    public static void setAppKey(String key) { appKey = key; }
    public static void setSessionTimeOut(int seconds) { }
    public static void setOn(Context con, int flags) { }
    public static void setLogSenderDelayed(int seconds) { }
    public static void setSendLogStrategy(Context con, SendStrategyEnum strategy, int interval, boolean wifiOnly) { }
    public static void setDebugOn(boolean on) { }

    public static void onResume(Context con) {
        add("resume", name(con), null);
    }

    public static void onPause(Context con) {
        add("pause", name(con), null);
    }

    public static void onPageStart(Context con, String pageName) {
        add("pageStart", pageName, null);
    }

    public static void onPageEnd(Context con, String pageName) {
        add("pageEnd", pageName, null);
    }

    public static void onEvent(Context con, String id, String label) {
        onEvent(con, id, label, 1);
    }

    /**
     * The acc count is dropped, so repeated events show up only as separate records.
     */
    public static void onEvent(Context con, String id, String label, int acc) {
        add("event", id, label);
    }

    public static void onEventStart(Context con, String id, String label) {
        add("eventStart", id, label);
    }

    public static void onEventEnd(Context con, String id, String label) {
        add("eventEnd", id, label);
    }

    /**
     * The duration in milliseconds is not recorded, unlike the SDK, which reports it.
     */
    public static void onEventDuration(Context con, String id, String label, int milliseconds) {
        add("eventDuration", id, label);
    }

    /** A copy of the recorded calls, oldest first. */
    public static List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<Record>(records);
        }
    }

    public static String getAppKey() { return appKey; }
}
