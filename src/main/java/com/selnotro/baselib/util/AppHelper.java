/*
 * Wraps ActivityManager, PackageManager and /proc lookups for the running app. It goes to the home
 * screen, reads manifest meta-data, ends its own process, kills other background processes, checks
 * whether the app is in front, and finds a package's PID or UID. The methods are independent
 * static calls with no shared state. Failed lookups return "", false or the caller's key instead
 * of throwing.
 */
package com.selnotro.baselib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/***   
 *  类说明：APP相关操作辅助类。获取相关的资源信息、程序包信息、资源数据等。
 *  
 *  		    调用类需要访问权限。
 *            <uses-permission android:name="android.permission.GET_TASKS" >
 *            </uses-permission>
 *            <uses-permission android:name="android.permission.KILL_BACKGROUND_PROCESSES" >
 *            </uses-permission>
 *            <uses-permission android:name="android.permission.RESTART_PACKAGES" >
 *            </uses-permission>
 *            <uses-permission android:name="android.permission.PACKAGE_USAGE_STATS"
 *                tools:ignore="ProtectedPermissions">
 *            </uses-permission>
 *            <uses-permission android:name="android.permission.CLEAR_APP_CACHE" >
 *            </uses-permission>
 */
public class AppHelper {

	/***
	 * 回到系统主桌面
	 * @param context 当前调用的上下文
	 */
	public static void gotoHome(Context context) {
		if(context != null){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/***
	 * 获取apk竖向程序包信息
	 * @param context 当前调用的上下文
	 * @param appKey 需要获取的key信息，必须与AndroidMenifas.xml文件中<application></application>中定义节点中属性一致
	 * @return
	 */
	public static String getAppMetaDataByKey(Context context, String appKey) {
		// The key itself is returned when the meta-data bundle is missing or the lookup throws.
		// When a bundle exists but lacks the key, Bundle.getString yields null.
		String rst = appKey;
		try {
			Bundle bundle = null;
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				bundle = ai.metaData;
			}
			if (bundle != null) {
				rst = bundle.getString(appKey);
			}

		} catch (Exception e) {
		}
		return rst;
	}
	
	/***
	 * 强制退出APP程序
	 */
	public static void exitApp() {
		// Ends this process at once, without running activity lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/***
	 * 杀死手机所有非系统程序的后台进程程序
	 * @param context 当前调用的上下文
	 */
	@SuppressWarnings("deprecation")
	public static void killBackgroundAll(Context context) {
		if(context != null){
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if(activityManager != null){
				List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
				// Used to skip the caller's own process in the loop below.
				final String currentProcess = context.getApplicationInfo().processName;
				for(ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos){
					if(appProcessInfo != null){
						String processName = appProcessInfo.processName;
						// The process name is passed as the package name to both calls. Example:
						// "com.android.phone" is spared because isFilterKill finds "android".
						if(!processName.equals(currentProcess) && !isFilterKill(processName)){
							activityManager.restartPackage(processName);
							activityManager.killBackgroundProcesses(processName);
						}
						
					}
				}
			}
		}
	}
	
	/***
	 * 过滤进程：系统级别的程序
	 * @param packageName 需要过滤的程序包名
	 * @return
	 */
	private static boolean isFilterKill(String packageName){
		if(StringHelper.isNotEmpty(packageName)){
			ArrayList<String> filterlist = new ArrayList<String>();
			filterlist.add("android");
			filterlist.add("launcher");
			filterlist.add("core");
			filterlist.add("system");
			filterlist.add("home");
			filterlist.add("miui");
			for(String filter : filterlist){
				// Plain substring match, so "com.foo.homework" is also spared because it contains
				// "home".
				if(packageName.contains(filter)){
					return true;
				}
			}
		}
		return false;
	}

	/***
	 * 判断当前APP是否已经切换到前台
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static boolean isCurrentTop(Context context) {
		if (context == null) {
			return false;
		}
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// 2 最上层
			List<ActivityManager.RunningTaskInfo> rst = am.getRunningTasks(2);
			if (rst != null && rst.size() > 0) {
				ActivityManager.RunningTaskInfo runningTaskInfo = rst.get(0);
				if (runningTaskInfo != null) {
					ComponentName cn = runningTaskInfo.topActivity;
					if (cn != null) {
						String pkgName = cn.getPackageName();
						if (!TextUtils.isEmpty(pkgName)) {
							if (pkgName.equals(context.getPackageName())) {
								return true;
							}
						}
					}
				}
				rst.clear();
			}

		}
		return false;
	}
	
	/**
	 * 获取指定程序包的ProcessID
	 * @param packageName
	 * @return
	 */
	public static String getPIDByPackageName(String packageName) {
		if(StringHelper.isEmpty(packageName)){
			return "";
		}
		
		final String FILE_PATH = "/proc/";
		final String FILE_PATH_CMSLINE = "/proc/%s/cmdline";
		File file = new File(FILE_PATH);
		if (file.isDirectory()) {
			String[] fileNames = file.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// Only numeric entries in /proc are process IDs.
					return FormatHelper.isDigits(filename);
				}

			});

			if (!CollectionHelper.isEmpty(fileNames)) {
				for (String nameTmp : fileNames) {
					String results = FileHelper.readFile(String
							.format(FILE_PATH_CMSLINE, nameTmp));
					if (StringHelper.isNotEmpty(results)) {
						int len = packageName.length();
						if (results.length() > len) {
							// Trims cmdline to the package name's length, which makes this a
							// case-insensitive prefix match. Example: "com.foo" matches a cmdline
							// of "com.foo:push", and the first matching PID is returned.
							results = results.substring(0, len);
						}
						if (packageName.equalsIgnoreCase(results)) {
							return nameTmp;
						}
					}
				}
			}
		}

		return "";
	}
	
	/***
	 * 根据程序包名获取程序的UID
	 * @param mContext 当前调用的上下文
	 * @param packageName 当前需要获取信息的程序的包名
	 * @return
	 */
	public static String getUIDByPackageName(Context mContext, String packageName) {
		String appPID = "";
		if (mContext == null || StringHelper.isEmpty(packageName)) {
			return appPID;
		}

		PackageManager packageManager = mContext.getPackageManager();
		try {
			int id = packageManager.getApplicationInfo(packageName,
					PackageManager.GET_ACTIVITIES).uid;
			// The UID is returned as a decimal string, or "" if the lookup fails.
			appPID = id + "";
		} catch (Exception e) {
		}

		return appPID;
	}
}
