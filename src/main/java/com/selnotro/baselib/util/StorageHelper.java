/*
 * Reads Android storage and memory figures: mount state and standard directory paths from
 * Environment, free and total bytes of a filesystem from StatFs block counts, and RAM usage parsed
 * from /proc/meminfo. Both memory-rate methods rest on the map from getDeviceMemory, and every
 * StatFs method multiplies block size by a block count. All methods are static and keep no state.
 */
package com.selnotro.baselib.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;

/**
 * 设备存贮帮助类
 */
public class StorageHelper {

	/**
	 * 检查SD卡是否可用
	 * @return 可用返回true
	 */
	public static boolean checkSDCardMount(){
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		}
		// A read-only mount also yields true, so true means readable rather than writable; any
		// other state, such as removed or unmounted, yields false.
		return mExternalStorageAvailable || mExternalStorageWriteable;
	}
	
	/**
	 * 获取SD根路径
	 */
	public static String getSDCardpath(){
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * 获取下载cache路径
	 */
	public static String getDownloadCachepath(){
		return Environment.getDownloadCacheDirectory().toString();
	}
	
	/**
	 * 获取Data路径
	 */
	public static String getDatapath(){
		return Environment.getDataDirectory().toString();
	}
	
	/**
	 * 获取root路径
	 */
	public static String getRootpath(){
		return Environment.getRootDirectory().toString();
	}
	
	/**
	 * 获取临时路径
	 */
	public static String getTemppath(){
		return "/data/local/tmp";
	}
	
	/**
	 * 获取SD剩余空间 
	 */
	public static long getAvailableSize(String sdPath){
		StatFs statFs = new StatFs(sdPath);
		long blockSize = statFs.getBlockSize();
		// Because blockSize is a long, the product is computed in long arithmetic; e.g. 4096-byte
		// blocks times 1000 available blocks gives 4096000 bytes.
		return blockSize * statFs.getAvailableBlocks();
	}
	
	/**
	 * 获取SD总共大小
	 */
	public static long getTotalSize(String sdPath){
		StatFs statFs = new StatFs(sdPath);
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		return blockSize * blockCount;
	}
	
	/**
	 * 获取内存使用率
	 */
	public static float getMemoryUsedRate() {
		return 1 - getMemoryFreeRate();
	}

	/**
	 * 获取内存空闲率
	 */
	public static float getMemoryFreeRate() {
		// Stays 0 when the map is reported empty, so getMemoryUsedRate then returns 1.
		float freeRate = 0;
		HashMap<String, Long> mems = getDeviceMemory();
		if (!CollectionHelper.isEmpty(mems)) {
			long mem1 = mems.get("MemTotal");
			// Buffers and Cached count as free along with MemFree; e.g. MemTotal 4000000, MemFree
			// 500000, Buffers 100000 and Cached 1400000 give 2000000 / 4000000 = 0.5.
			long mem2 = mems.get("MemFree") + mems.get("Buffers") + mems.get("Cached");
			freeRate = (mem2 * 1.00f) / (mem1 * 1.00f);
		}
		return freeRate;
	}

	/**
	 * 获取设备内存信息
	 */
	public static HashMap<String, Long> getDeviceMemory() {
		HashMap<String, Long> memorys = null;
		String filePath = "/proc/meminfo";
		try {
			String string = FileHelper.readFile(filePath);
			// Splitting on the unit leaves chunks such as a line break followed by "MemTotal:
			// 3800000 ", and trim strips both before parseLong; chunks with no colon or with more
			// than one are skipped.
			String[] lines = string.split("kB");
			if (lines != null && lines.length > 0) {
				memorys = new HashMap<String, Long>();
				for (String line : lines) {
					if (StringHelper.isNotEmpty(line)) {
						String[] values = line.split(":");
						if (values != null && values.length == 2) {
							memorys.put(values[0].trim(), Long.parseLong(values[1].trim()));
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Null if reading fails before the map is built; if a later parse throws, the entries read
		// so far are returned.
		return memorys;
	}

	/**
	 * 获得可用的ROM内存
	 */
	public static long getAvailableRomMemroySize() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		long romInfo = availCount * blockSize;
		return romInfo;
	}

	/**
	 * 获得总的ROM内存
	 */
	public static long getTotalRomMemorySize() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getBlockCount();
		return availCount * blockSize;
	}
}
