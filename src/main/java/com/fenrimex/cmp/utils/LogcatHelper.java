package com.fenrimex.cmp.utils;

import com.fenrimex.cmp.file.PostInfoToFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies this process's logcat output to PostInfoToFile.SDCARD_PATH + "log/logcat-<date>.log"
 * while it runs. getInstance() is null until start() has been called; the exit dialog of
 * CPICSetting calls stop().
 */
public class LogcatHelper {
	private static LogcatHelper instance;

	private volatile Process process;
	private Thread dumper;
	private volatile boolean running;

	private LogcatHelper() {
	}

	public static LogcatHelper getInstance() {
		return instance;
	}

	/** Starts the copy, once; later calls return the running helper. */
	public static synchronized LogcatHelper start() {
		if (instance == null) {
			instance = new LogcatHelper();
			instance.begin();
		}
		return instance;
	}

	private void begin() {
		final File dir = new File(PostInfoToFile.SDCARD_PATH + "log/");
		dir.mkdirs();
		final String name = "logcat-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
		running = true;
		dumper = new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream out = null;
				try {
					String pid = String.valueOf(android.os.Process.myPid());
					process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "--pid=" + pid });
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					out = new FileOutputStream(new File(dir, name), true);
					String line;
					while (running && (line = reader.readLine()) != null) {
						out.write((line + "\n").getBytes("UTF-8"));
					}
				} catch (IOException e) {
					L.e("LogcatHelper", "logcat copy ended: " + e);
				} finally {
					Process p = process;
					if (p != null) {
						p.destroy();
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}, "LogcatHelper");
		dumper.start();
	}

	/** Ends the copy and the logcat process; getInstance() is null afterwards. */
	public void stop() {
		running = false;
		if (process != null) {
			process.destroy();
			process = null;
		}
		synchronized (LogcatHelper.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
