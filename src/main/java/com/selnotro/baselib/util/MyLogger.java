/*
 * Named loggers each keep an on/off flag and send a message to logcat, to an append-only file
 * under external storage, or to both. Loggers are cached by name in a shared table, so getLogger
 * with the same name returns the same instance. The static logLevel threshold applies to every
 * instance at once. The one-letter methods write the file first and then call the long-named
 * console method; info writes the file itself, so info and i behave the same. Each message is
 * tagged with the thread, file and line of its call site, found by walking the stack.
 */
package com.selnotro.baselib.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class MyLogger {
	/**
	 * 可通过该接口设置日志等级
	 */
	public static int logLevel = Log.VERBOSE;

	private String mProcessName;

	/**
	 * Must stay declared above instance: static fields initialise in text order, and the getLogger
	 * call that builds instance would find this table null and throw.
	 */
	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

	private static MyLogger instance = getLogger("Common");

	private boolean logFlag = true;

	public static MyLogger getInstance() {
		if (instance == null) {
			instance = getLogger("Common");
		}
		return instance;
	}

	public static MyLogger getLogger(String processName) {
		MyLogger classLogger = sLoggerTable.get(processName);
		if (classLogger == null) {
			classLogger = new MyLogger(processName);
			sLoggerTable.put(processName, classLogger);
		}
		return classLogger;
	}

	/**
	 * isValidate sets the flag only when the logger is created here; a logger already in the table
	 * keeps its current flag.
	 */
	public static MyLogger getLogger(String processName, boolean isValidate) {
		MyLogger classLogger = sLoggerTable.get(processName);
		if (classLogger == null) {
			classLogger = new MyLogger(processName);
			classLogger.logFlag = isValidate;
			sLoggerTable.put(processName, classLogger);
		}
		return classLogger;
	}

	public void openLogger() {
		logFlag = true;
	}

	public void closeLogger() {
		logFlag = false;
	}

	private MyLogger(String name) {
		mProcessName = name;
	}

	/**
	 * Walks the current stack from the top, skipping native frames, Thread frames (getStackTrace
	 * itself) and frames of this class. The first frame left is the caller of the logging method,
	 * rendered like "[ main: Foo.java:42 ]". Returns null when no frame is left.
	 */
	private String getFunctionName() {
		String s = null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts != null) {
			for (StackTraceElement st : sts) {
				if (st.isNativeMethod()) {
					continue;
				}
				if (st.getClassName().equals(Thread.class.getName())) {
					continue;
				}
				if (st.getClassName().equals(this.getClass().getName())) {
					continue;
				}
				return "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";
			}
		}
		return s;
	}

	/**
	 * Appends "yyyy-MM-dd HH:mm:ss【name-[ thread: File.java:n ]】: str" to logs/<name>.log on the
	 * SD card, as LogHelper writes its lines.
	 */
	private void writeLogToFile(Object str) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/logs");
		dir.mkdirs();
		String logData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "【" + mProcessName + "-"
				+ getFunctionName() + "】: " + str;
		// A new append-mode stream is opened and closed for each message. A missing or unwritable
		// file is swallowed, so logging never passes FileNotFoundException to the caller.
		try {
			PrintWriter writer = new PrintWriter(new FileOutputStream(new File(dir, mProcessName + ".log"), true));
			writer.append(logData + "\n");
			writer.close();
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void info(Object str) {
		// The file line is written before the level check, so it is kept even when logLevel hides
		// the console line.
		if (logFlag) {
			//写入文件
			writeLogToFile(str);

			if (logLevel <= Log.INFO) {
				String name = getFunctionName();
				if (name != null) {
					Log.i(mProcessName, name + " - " + str);
				} else {
					Log.i(mProcessName, str.toString());
				}
			}
		}
	}

	/**
	 * Delegates fully to info, which repeats the flag check and also writes the file.
	 */
	public void i(Object str) {
		if (logFlag) {
			info(str);
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void verbose(Object str) {
		if (logFlag) {
			if (logLevel <= Log.VERBOSE) {
				String name = getFunctionName();
				if (name != null) {
					Log.v(mProcessName, name + " - " + str);
				} else {
					Log.v(mProcessName, str.toString());
				}
			}
		}
	}

	public void v(Object str) {
		if (logFlag) {
			writeLogToFile(str);
			verbose(str);
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void warn(Object str) {
		if (logFlag) {
			if (logLevel <= Log.WARN) {
				String name = getFunctionName();
				if (name != null) {
					Log.w(mProcessName, name + " - " + str);
				} else {
					Log.w(mProcessName, str.toString());
				}
			}
		}
	}

	public void w(Object str) {
		if (logFlag) {
			writeLogToFile(str);
			warn(str);
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void error(Object str) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				String name = getFunctionName();
				if (name != null) {
					Log.e(mProcessName, name + " - " + str);
				} else {
					Log.e(mProcessName, str.toString());
				}
			}
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void error(Exception ex) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				// Passing ex as the throwable lets logcat print its stack trace under the message
				// "error".
				Log.e(mProcessName, "error", ex);
			}
		}
	}

	public void e(Object str) {
		if (logFlag) {
			writeLogToFile(str);
			error(str);
		}
	}

	public void e(Exception ex) {
		if (logFlag) {
			// writeLogToFile turns ex into text by string concatenation, so the file gets only its
			// toString and not the stack trace.
			writeLogToFile(ex);
			error(ex);
		}
	}

	/**
	 * Unlike the other methods this ignores logLevel and always writes both to logcat at error
	 * priority and to the file. The file copy appends the full stack trace from
	 * Log.getStackTraceString.
	 */
	public void e(String log, Throwable tr) {
		if (logFlag) {
			String line = getFunctionName();
			Log.e(mProcessName, "{Thread:" + Thread.currentThread().getName() + "}[" + mProcessName + line + ":] " + log + "\n", tr);
			writeLogToFile("{Thread:" + Thread.currentThread().getName() + "}[" + mProcessName + line + ":] " + log + "\n" + Log.getStackTraceString(tr));
		}
	}

	/**
	 * 设置控制台输出
	 */
	public void debug(Object str) {
		if (logFlag) {
			if (logLevel <= Log.DEBUG) {
				String name = getFunctionName();
				if (name != null) {
					Log.d(mProcessName, name + " - " + str);
				} else {
					Log.d(mProcessName, str.toString());
				}
			}
		}
	}

	public void d(Object str) {
		if (logFlag) {
			writeLogToFile(str);
			debug(str);
		}
	}
}
