package com.selnotro.baselib.util;

/**
 * Device figures read from /proc. The CPU usage calls sample twice, SAMPLE_INTERVAL apart, and
 * block the calling thread for that time.
 */
public class DeviceHelper {

	/** Time between the two samples of a CPU usage call, in milliseconds. */
	public static final long SAMPLE_INTERVAL = 1000;

	/**
	 * 获取整机CPU使用率
	 *
	 * @return percent 0-100 of non-idle CPU time over the sample interval, 0 when /proc/stat
	 *         cannot be read
	 */
	public static int getCpuUsage() {
		long[] first = readTotalCpu();
		if (first == null) {
			return 0;
		}
		sleep();
		long[] second = readTotalCpu();
		if (second == null) {
			return 0;
		}
		long total = second[0] - first[0];
		long idle = second[1] - first[1];
		if (total <= 0) {
			return 0;
		}
		return clamp((total - idle) * 100 / total);
	}

	/**
	 * 获取指定进程的CPU使用率
	 *
	 * @param pid process id, as found under /proc
	 * @return percent 0-100 of all CPU time that the process used over the sample interval, 0
	 *         when its stat file cannot be read (e.g. the process ended)
	 */
	public static int getCpuUsage(String pid) {
		if (StringHelper.isEmpty(pid)) {
			return getCpuUsage();
		}
		long[] totalFirst = readTotalCpu();
		long procFirst = readProcessCpu(pid);
		if (totalFirst == null || procFirst < 0) {
			return 0;
		}
		sleep();
		long[] totalSecond = readTotalCpu();
		long procSecond = readProcessCpu(pid);
		if (totalSecond == null || procSecond < 0) {
			return 0;
		}
		long total = totalSecond[0] - totalFirst[0];
		long proc = procSecond - procFirst;
		if (total <= 0 || proc <= 0) {
			return 0;
		}
		return clamp(proc * 100 / total);
	}

	/**
	 * The "cpu" line of /proc/stat: {total jiffies, idle jiffies (idle + iowait)}, or null.
	 */
	private static long[] readTotalCpu() {
		String content = FileHelper.readFile("/proc/stat");
		if (StringHelper.isEmpty(content)) {
			return null;
		}
		String line = content.split("\n")[0].trim();
		if (!line.startsWith("cpu ")) {
			return null;
		}
		String[] parts = line.split("\\s+");
		long total = 0;
		long idle = 0;
		try {
			for (int i = 1; i < parts.length; i++) {
				long value = Long.parseLong(parts[i]);
				total += value;
				// fields: user nice system idle iowait irq softirq steal ...
				if (i == 4 || i == 5) {
					idle += value;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return new long[] { total, idle };
	}

	/**
	 * utime + stime of /proc/<pid>/stat in jiffies, or -1. The fields are counted after the
	 * closing parenthesis of the command name, which may itself hold spaces.
	 */
	private static long readProcessCpu(String pid) {
		String content = FileHelper.readFile("/proc/" + pid.trim() + "/stat");
		if (StringHelper.isEmpty(content)) {
			return -1;
		}
		int end = content.lastIndexOf(')');
		String rest = (end >= 0 ? content.substring(end + 1) : content).trim();
		String[] parts = rest.split("\\s+");
		// after the name: state(3) ppid pgrp session tty_nr tpgid flags minflt cminflt majflt
		// cmajflt utime(14) stime(15); rest[0] is field 3
		if (parts.length < 13) {
			return -1;
		}
		try {
			return Long.parseLong(parts[11]) + Long.parseLong(parts[12]);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(SAMPLE_INTERVAL);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static int clamp(long percent) {
		if (percent < 0) {
			return 0;
		}
		if (percent > 100) {
			return 100;
		}
		return (int) percent;
	}
}
