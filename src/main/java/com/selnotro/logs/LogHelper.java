/*
 * Logs messages to logcat and to per-level files under a logs folder on external storage, using
 * one cached instance per name. Every overload of a level method ends in its String variant, which
 * drops null or empty text and then calls print and writeLogToFile in that order. Both outputs are
 * gated by a static minimum level and their own static switch, shared by all instances. Each entry
 * is tagged with the instance name and the first stack frame outside this class, found by
 * getFunctionName.
 */
package com.selnotro.logs;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 日志操作帮助类
 */
public class LogHelper {

	/**
	 * Compared against Android's priority constants, VERBOSE lowest through ERROR highest; e.g.
	 * setting Log.WARN keeps only warn and error for both console and file.
	 */
	public static int logLevel = Log.VERBOSE;// 最低输出级别,默认输出所有级别的日志
	private static boolean logFlag = true;	//控制台输出开关
	private static boolean fileFlag = true;	//文件输出开关

	/**
	 * Keyed by the name passed to getInstance; Hashtable synchronizes each single get and put.
	 */
	private static Hashtable<String,LogHelper> sLoggerTable = new Hashtable<String,LogHelper>();	//按名称缓存的日志实例
	private String mProcessName;

	private LogHelper(String processName){
		mProcessName = processName;
	}

	/**
	 * Returns the same instance for a repeated name, creating and caching it on first request.
	 */
	public static LogHelper getInstance(String processName) {
		if (sLoggerTable == null) {
			sLoggerTable = new Hashtable<String,LogHelper>();
		}
		LogHelper classLogger = sLoggerTable.get(processName);
		if (classLogger == null) {
			classLogger = new LogHelper(processName);
			sLoggerTable.put(processName, classLogger);
		}
		return classLogger;
	}

	/**
	 * 设置日志显示级别
	 * 
	 */
	public static void setLogLevel(int level) {
		logLevel = level;
	}

	/**
	 * 是否控制台输出日志 true表示输出 false 不输出
	 *
	 */
	public static void setIsConsoleRecord(boolean flag){
		logFlag = flag;
	}

	/**
	 * 是否记录日志到本地文件中，默认存放到SD卡根目录 logs文件夹下
	 *
	 */
	public static void setIsFileRecord(boolean flag){
		fileFlag = flag;
	}

	/**
	 * 把异常弹出堆栈信息记录到log里
	 * 
	 */
	private static String getThrowableInfo(Throwable ex) {
		// Prints the throwable's trace, then each cause in the chain again; a null throwable gives
		// "", which the String variants then skip.
		String result = "";
		if (ex != null) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable causedBy = ex.getCause();
			while (causedBy != null) {
				causedBy.printStackTrace(printWriter);
				causedBy = causedBy.getCause();
			}
			printWriter.close();
			result = writer.toString();
		}
		return result;
	}

	/**
	 * 获取函数名，用来定位调用的方法
	 * 
	 */
	private String getFunctionName() {
		// Scanning from the top, it skips native frames, frames of Thread such as getStackTrace
		// itself, and frames of this class, so the first remaining frame is the caller, formatted
		// like "[ main: Foo.java:42 ]".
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
				
				// 获得线程访问堆栈的信息
				return "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";
			}
		}
		// Reached only when every frame was skipped.
		return null;
	}

	/**
	 * 信息Info
	 * 
	 * @param log
	 *            显示出附加的消息
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void info(String log, Throwable tr) {
		// With a null throwable the message still goes out, followed by a line break.
		info(log + "\n" + getThrowableInfo(tr));
	}

	/**
	 * 信息Info
	 * 
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void info(Throwable tr) {
		info(getThrowableInfo(tr));
	}

	/**
	 * 信息Info
	 * 
	 */
	public void info(Object obj) {
		if (null != obj)
			info(obj.toString());
	}
	
	/**
	 * 信息
	 * 
	 */
	public void info(String info) {
		// Console output comes before the file write; each applies its own switch and the level
		// check.
		if (info != null && !"".equals(info)) {
			print(Log.INFO, info);
			writeLogToFile(Log.INFO, info);
		}
	}

	/**
	 * 调试Debug
	 * 
	 * @param log
	 *            显示出附加的消息
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void debug(String log, Throwable tr) {
		debug(log + "\n" + getThrowableInfo(tr));
	}

	/**
	 * 调试Debug
	 * 
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void debug(Throwable tr) {
		debug(getThrowableInfo(tr));
	}

	/**
	 * 调试Debug
	 * 
	 */
	public void debug(Object obj) {
		if (null != obj)
			debug(obj.toString());
	}
	
	/**
	 * 调试Debug
	 * 
	 */
	public void debug(String debug) {
		if (debug != null && !"".equals(debug)) {
			print(Log.DEBUG, debug);
			writeLogToFile(Log.DEBUG, debug);
		}
	}

	/**
	 * 错误Error
	 * 
	 * @param log
	 *            显示出附加的消息
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void error(String log, Throwable tr) {
		error(log + "\n" + getThrowableInfo(tr));
	}

	/**
	 * 错误Error
	 * 
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void error(Throwable tr) {
		error(getThrowableInfo(tr));
	}

	/**
	 * 错误Error
	 * 
	 */
	public void error(Object obj) {
		if (null != obj)
			error(obj.toString());
	}

	/**
	 * 错误Error
	 * 
	 */
	public void error(String error) {
		if (error != null && !"".equals(error)) {
			print(Log.ERROR, error);
			writeLogToFile(Log.ERROR, error);
		}
	}

	/**
	 * 常规Verbose
	 * 
	 * @param log
	 *            显示出附加的消息
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void trace(String log, Throwable tr) {
		trace(log + "\n" + getThrowableInfo(tr));
	}

	/**
	 * 常规Verbose
	 * 
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void trace(Throwable tr) {
		trace(getThrowableInfo(tr));
	}

	/**
	 * 常规Verbose
	 * 
	 */
	public void trace(Object obj) {
		if (null != obj)
			trace(obj.toString());
	}

	/**
	 * 常规Verbose
	 * 
	 */
	public void trace(String trace) {
		if (trace != null && !"".equals(trace)) {
			print(Log.VERBOSE, trace);
			writeLogToFile(Log.VERBOSE, trace);
		}
	}

	/**
	 * 警告 Warn
	 * 
	 * @param log
	 *            显示出附加的消息
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void warn(String log, Throwable tr) {
		warn(log + "\n" + getThrowableInfo(tr));
	}

	/**
	 * 警告 Warn
	 * 
	 * @param tr
	 *            显示满天的异常记录
	 */
	public void warn(Throwable tr) {
		warn(getThrowableInfo(tr));
	}

	/**
	 * 警告 Warn
	 * 
	 */
	public void warn(Object obj) {
		if (null != obj)
			warn(obj.toString());
	}

	/**
	 * 警告 Warn
	 * 
	 */
	public void warn(String warn) {
		if (warn != null && !"".equals(warn)) {
			print(Log.WARN, warn);
			writeLogToFile(Log.WARN, warn);
		}
	}
	
	/**
	 * 按级别把日志追加写入SD卡logs目录下对应的文件
	 *
	 */
	private void writeLogToFile(int level,String msg){
		// Uses the same level rule as print, but under the separate file switch.
		if(fileFlag && logLevel <= level){
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/logs";
			File dir = new File(path);
			if(dir!=null){
				if(!dir.exists()){
					dir.mkdirs();
				}
				File file = null;
				// Each level appends to its own file; any other level leaves file null, and
				// nothing is written.
				switch(level){
				case Log.VERBOSE:
					file = new File(path,"trace.log");
					break;
				case Log.WARN:
					file = new File(path,"warn.log");
					break;
				case Log.ERROR:
					file = new File(path,"error.log");
					break;
				case Log.INFO:
					file = new File(path,"info.log");
					break;
				case Log.DEBUG:
					file = new File(path,"debug.log");
					break;
				default:
					break;
				}
				if(file!=null){
					if(!file.exists()){
						try{
							// A failure here is dropped; the append stream below is still
							// attempted.
							file.createNewFile();
						}catch (Exception e) {
						}
					}
					
					// The line reads time, then the name and caller location in brackets, then the
					// message.
					String logData = getCurrentTimeString() + "【" + mProcessName + "-";
					String fName = getFunctionName();
					logData = logData + fName + "】: " ;
					logData = logData + msg;
					
					PrintWriter writer;
					try {
						// Opened in append mode and closed after each entry, so every call reopens
						// the file; if it cannot be opened the entry is dropped.
						writer = new PrintWriter(new FileOutputStream(file, true));
						writer.append(logData + "\n");
						writer.flush();
						writer.close();
					} catch (FileNotFoundException e) {
					}
				}
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	public String getCurrentTimeString(){
		// A new formatter per call means no formatter instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date curDate = new Date(System.currentTimeMillis());     
		return formatter.format(curDate);
	}

	/**
	 * 打印的内容Log<br>
	 * 内部使用，完成Log的打印任务<br>
	 * 如果Log的类型不定，则用这个接口
	 * 
	 * @param level
	 *            常数，分别对应Android中的五种标准的输出等级
	 * @param msg
	 *            实际的Log内容
	 * 
	 */
	private void print(int level, String msg) {
		if (logFlag && logLevel <= level) {// 如果log的输出等级低于设定级别则不显示
			// The instance name in brackets is the logcat tag; the caller location prefixes the
			// text only when found.
			String tag = "【" + mProcessName + "】";
			String fName = getFunctionName();
			String logContent = msg;
			if (fName != null && !"".equals(fName)) {
				logContent = "【" + fName + "】--->: " + msg;
			}
			
			// Each known level goes to its matching Log method; any other value prints nothing.
			switch (level) {
			case Log.VERBOSE:
				Log.v(tag, logContent);
				break;
			case Log.WARN:
				Log.w(tag, logContent);
				break;
			case Log.ERROR:
				Log.e(tag, logContent);
				break;
			case Log.INFO:
				Log.i(tag, logContent);
				break;
			case Log.DEBUG:
				Log.d(tag, logContent);
				break;
			default:
				break;
			}
		}
	}
}
