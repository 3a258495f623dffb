/*
 * Gathers ANR reports for the host app and hands them to AnrDataStore and AnrSender. startMonitor
 * starts one AnrFileObserver on /data/anr/, while collect and postCollect schedule collection
 * runnables on the handler's looper or on a new thread. collectAnr polls ActivityManager for
 * processes that are not responding, fills an AnrBean for each one with process, device and
 * thread-stack data, adds the main-thread block from a trace file or falls back to stacks captured
 * through setStscks, and then harvests it. The static stacks map and lastAnrTime are shared across
 * calls, and lastAnrTime suppresses reports that arrive within 5 s of the previous one.
 */
package com.pelrovo.agent.android.module.anr.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blueware.agent.android.util.DeviceUtils;
import com.blueware.agent.android.util.StreamUtils;
import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.core.utils.AgentConfig;
import com.pelrovo.agent.android.core.utils.JsonUtil;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;
import com.pelrovo.agent.android.module.anr.AnrBean;
import com.pelrovo.agent.android.module.anr.AnrDataStore;
import com.pelrovo.agent.android.module.anr.AnrDeviceInfo;
import com.pelrovo.agent.android.module.anr.AnrSender;
import com.pelrovo.agent.android.module.health.AgentHealth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AnrMonitor {

	private FileObserver fileObserver;
	private Handler handler;
	private Context context;
	/**
	 * Time in ms of the last harvested ANR; starting at 0 lets the first ANR pass the 5000 ms gap
	 * check.
	 */
	private long lastAnrTime =0;
	private AnrDataStore anrData;
	/**
	 * Static, so every monitor shares it; set only by setStscks, and null until then.
	 */
	private static Map<Thread, StackTraceElement[]> stacks;

	public AnrMonitor(Looper looper,AnrDataStore anrData) {
		handler = new Handler(looper);
		context = PelroVoAgent.getContext();
		this.anrData = anrData;
		
	}

	// lets the runnables of this package start the monitor
	static void startMonitor(AnrMonitor monitor) {
		monitor.startAnrMonitor();
	}
	
	
	/**
	 * 设置启动anr监控
	 */
	private void startAnrMonitor() {

		try {
				// 创建文件监听者
			if (fileObserver == null) {
				AgentLogManager.getAgentLog().info("module anr startAnrMonitor method  anrTrace begin ");
				// CLOSE_WRITE fires when a file in /data/anr/ has been completely written.
				fileObserver = new AnrFileObserver(this, "/data/anr/", FileObserver.CLOSE_WRITE);
				fileObserver.startWatching();
				AgentLogManager.getAgentLog().debug("module anr already started the fileObserver.");
			}
			
		} catch (Exception e) {
			AgentHealth.error(e,JsonUtil.jsonToString("true", "AnrLogic startAnrLogic"));
		}
	}

	/**
	 * Timestamp is the moment of collection, not of the ANR; the texts come from the error-state
	 * entry and the rest is storage and memory figures.
	 */
	private void fillProcessErrorInfo(ActivityManager.ProcessErrorStateInfo anrInfo, AnrBean anrBean) {

		anrBean.setDescribe(anrInfo.shortMsg);

		anrBean.setOccurPackage(context.getPackageName());

		anrBean.setOccurLocation(anrInfo.tag);

		anrBean.setMessage(anrInfo.longMsg);

		anrBean.setTimestamp(System.currentTimeMillis());

		anrBean.setRoot(DeviceUtils.isDeviceRooted());

		anrBean.setSdcardAvai(AnrDeviceInfo.getSDAvailableSize());

		anrBean.setSdcardTotal(AnrDeviceInfo.getSDTatalSize());

		anrBean.setFreeSpace(AnrDeviceInfo.getRomAvailableSize());

		anrBean.setTotalSpace(AnrDeviceInfo.getRomTotalSize());

		anrBean.setFreeMemory(AnrDeviceInfo.getFreeMemory());

		anrBean.setTotalMemory(AnrDeviceInfo.getTotalMemory());

		AgentLogManager.getAgentLog().debug("module anr already collect ProcessStateError.");
	}

	private void harvestAnr(AnrBean anrBean) {

		// With SWITCH_ANR off, the bean is discarded and only an error is logged.
		if (AgentConfig.SWITCH_ANR) {

			anrData.add(anrBean);

			AgentLogManager.getAgentLog().debug(
					"module anr anrHarvestData size : " + anrData.getDataList().size());
			AgentLogManager.getAgentLog().debug("module anr already collected anr information.");

			AnrSender.getInstance().sendAnrData();

		} else {
			AgentLogManager.getAgentLog().error("module anr AnrLogic startAnrMonitor method anr data is not valid ");
		}
	}
	
	private void parseMainThread(AnrBean anrBean, ArrayList<String> anrFileLines) {
		
		int i = 0;
		StringBuffer traceBuilder = null;
		boolean fillTrace = true;
		Pattern mainPattern = Pattern.compile("^\"main\" .*$");
		for (String line : anrFileLines) {

			if (traceBuilder == null) {
				if (mainPattern.matcher(line).matches()) {
					traceBuilder = new StringBuffer();
					AgentLogManager.getAgentLog().debug("module anr in getAnrStackTrace line1 =" + line);
					traceBuilder.append(line).append('\n');
				}
			} else if (!"".equals(line)) {
				traceBuilder.append(line).append('\n');
			} else {
				// the first blank line ends the main thread block
				if (fillTrace) {
					String trace = traceBuilder.toString();
					// Keeps the text from the first "at " on; if there is none, indexOf gives -1,
					// substring throws, and readAnrFile's catch falls back to the captured stacks.
					anrBean.setStackTrace(trace.substring(trace.indexOf("at ")));
					fillTrace = false;
				}
			}

			if (i > 200)
				break;
			i += 1;
		}
		// If no main header appears within the examined lines, neither trace nor stackTrace is
		// set.
		if (traceBuilder != null) {
			anrBean.setTrace(traceBuilder.toString().trim());
		}
	}
	
	private static final int STACK_MAX_LENGTH =10000;
	/**
	 * The thread named main becomes stackTrace; every other named thread is appended under
	 * "#Thread<id>", and trace is reset after each one, so it ends holding all of them.
	 * STACK_MAX_LENGTH does not cap this output.
	 */
	private void fillStackTraces(AnrBean anrBean, Map<Thread, StackTraceElement[]> stacks) {
		if (stacks != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Thread, StackTraceElement[]> e : stacks.entrySet()) {
				  StackTraceElement[] ste = e.getValue();
				  if (ste == null) continue;
				  String name = e.getKey().getName();
				  if (TextUtils.isEmpty(name)) continue;
				  if ("main".equals(name)) {
					  StringBuilder trace = new StringBuilder();
					  for (StackTraceElement el : ste) {
						  trace.append("at ").append(el).append('\n');
					  }
					  anrBean.setStackTrace(trace.toString());
				  } else {
					  sb.append("#Thread").append(e.getKey().getId()).append('\n');
					  for (StackTraceElement el : ste) {
						  sb.append("at ").append(el).append('\n');
					  }
					  anrBean.setTrace(sb.toString());
				  }
			}
		}
	}

	/**
	 * 读取anr日志
	 * 
	 * @param path
	 * @param anrBean
	 */
	private void readAnrFile(String path, AnrBean anrBean) {
		BufferedReader br = null;
		try {
			// Names containing ".." are refused, and the resolved absolute path must still lie
			// under /data/anr/ before the file is opened.
			if (path.indexOf("..") != -1) {
				AgentLogManager.getAgentLog().error("invalid path: " + path);
				return;
			}
			String fullPath = "/data/anr/" + path;
			File f = new File(fullPath);
			if (!f.getAbsolutePath().startsWith("/data/anr/")) {
				AgentLogManager.getAgentLog().error("invalid path: " + path);
				return;
			}
			br = new BufferedReader(new FileReader(f));
			String line = null;
			ArrayList<String> anrFileLines = new ArrayList<String>();
			
			// Reads the whole file, although parseMainThread examines at most 202 lines.
			while ((line = br.readLine()) != null) {
				anrFileLines.add(line);
			}
			parseMainThread(anrBean, anrFileLines);
			
			
		} catch (Exception e) {
			// Any failure, including a missing file or a parse exception, falls back to the stacks
			// set by setStscks; a null map adds nothing.
			fillStackTraces(anrBean,getStacks());
			AgentHealth.error(e,JsonUtil.jsonToString("true", " module anr AnrLogic startAnrMonitor 获取AnrTrace文件的信息  exception "));
		} finally {
			StreamUtils.close(br);
		}
	}
	
	/**
	 * Decides in postCollect whether the handler can still run posted work: a missing looper, an
	 * SDK below 3 or a dead looper thread all count as not alive.
	 */
	private static boolean isLooperAlive(Handler handler) {
        final Looper l = handler == null ? null : handler.getLooper();
        if (l == null || Build.VERSION.SDK_INT < 3) return false;
        final Thread t = l.getThread();
        return t != null && t.isAlive();
    }

	/**
	 * 获取进程错误状态
	 * @return
	 */
	private List<ActivityManager.ProcessErrorStateInfo> scanProcessErrorStates() {
		List<ActivityManager.ProcessErrorStateInfo> anrInfos = null;
		AgentLogManager.getAgentLog().debug("module anr in scanProcessStateErrorInfo : already begin scan ProcessErrorState");
		if (context == null) {
			AgentLogManager.getAgentLog().debug("module anr in startAnrMonitor context is null so can't get anr information normally");
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				final long begin = System.currentTimeMillis();
				// Sleeps 200 ms, then asks again, until the list is non-null or about 6000 ms have
				// passed. The null result when no process is in error state keeps the loop going.
				// An interrupt is logged and polling continues.
				do {
					if (anrInfos != null)
						return anrInfos;
					try {
						Thread.sleep(200);
						anrInfos = am.getProcessesInErrorState();
					} catch (InterruptedException e) {
						AgentLogManager.getAgentLog().debug("InterruptedException" + e.getMessage());
					}
				} while (System.currentTimeMillis() - begin <= 6000);
				return anrInfos;
			} else {
				AgentLogManager.getAgentLog().error("failed to get ActivityManager");
			}
		}
		return anrInfos;
	}
	
	private Map<Thread, StackTraceElement[]> getStacks() {
		return stacks;
	}
	
	/**
	 * Must run before a collectAnr call without a file name; otherwise that call returns with
	 * nothing harvested.
	 */
	public static void setStscks(StackCollector stackCollector){
		stacks = stackCollector.getStacks();
	}
	
	public void collect() {
		handler.post(new CollectRunnable(this));
	}

	public void collectAnr(String fileName,final String msg) {
		
		List<ActivityManager.ProcessErrorStateInfo> anrInfos = scanProcessErrorStates();
		
		if (anrInfos != null) {
			
			// An empty list is reported to AgentHealth; a null list from a poll timeout ends the
			// call silently.
			if(anrInfos.size() > 0) {
				
				AgentLogManager.getAgentLog().info("module anr anrInfos.size -->" + anrInfos.size());
				for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : anrInfos) {

					// Only not-responding entries are reported; crashed processes in the list are
					// skipped.
					if (processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {

						AgentLogManager.getAgentLog().debug("module anr begin to ge processErrorStateInfo");
						AnrBean anrBean = new AnrBean();
						//安装该事件信息对bean进行赋值
						fillProcessErrorInfo(processErrorStateInfo, anrBean);
						String otherState = getOtherThreadStackTrace();
						anrBean.setOtherThreads(otherState);
						//采集anr文件信息
						if(fileName != null) readAnrFile(fileName, anrBean);
						else {
							if(getStacks() == null){
								// Leaves the whole method, so any remaining entries in the list
								// are not processed either.
								return;
							}
							fillStackTraces(anrBean,getStacks());
						}
						//判断当前异常时间和上次异常时间误差
						if(System.currentTimeMillis() - lastAnrTime > 5000){
							lastAnrTime = System.currentTimeMillis();
							harvestAnr(anrBean);
						}
					}
				}
			} else {
				AgentHealth.error(new Exception("anrInfo is null, because of syncronizing")," module anr AnrLogic startAnrMonitor");
			}
		}

	}

	public Handler getAnrHandler(){
		return handler;
	}
	
	/**
	 * 获取其它线程的堆栈信息
	 * 
	 * @return
	 */
	public String getOtherThreadStackTrace() {

		// The 10000-character cap is checked before each frame. Once it is reached, the current
		// thread gets the cut-off note, and each later thread still adds its header and the note,
		// so the result can exceed the cap.
		StringBuilder sb = new StringBuilder();
		Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

		if (map != null) {
			for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {

				// Threads with null or empty stacks get no "#Thread" header.
				if (entry.getValue() != null && entry.getValue().length != 0) {

					sb.append("#Thread").append(entry.getKey().getId()).append('\n');
					for (StackTraceElement ste : entry.getValue()) {

						// 防止堆栈文件过大
						if (sb.length() >= STACK_MAX_LENGTH) {
							sb.append("\n[Stack over limit size:" + STACK_MAX_LENGTH + ",has been cutted!]");
							break;
						}
						sb.append(ste.toString()).append('\n');
					}
				}
			}
		}
		AgentLogManager.getAgentLog().error("module anr already collected otherStateInfo");
		return sb.toString();
	}
	
    /**
     * The argument only gates the call and is not stored; the runnables work on this monitor. A
     * dead looper means a new thread runs the collection instead of the handler.
     */
    public void postCollect(Map<Thread, StackTraceElement[]> stacks) {
		if (stacks != null) {
            if (isLooperAlive(handler)) {
            	handler.post(new PostCollectRunnable(this));
            } else {
                Thread t = new Thread(new ThreadCollectRunnable(this));
                t.start();
            }
        }
	}
}
