/*
 * Static wrapper around one Baidu LocationClient, whose single listener forwards each fix to
 * BaiduLocationCallbackList. The call order is init, then setOption, then start and stop in
 * matching pairs. start records a keyed callback and starts the client, and stop stops the client
 * only once no callbacks remain, so several screens can share it. release stops and unregisters
 * the client and nulls both fields. After that, start only records callbacks and setOption does
 * nothing until init runs again.
 */
package belletec.libraries.baidu.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位类
 * 
 * 步骤：
 * init(context) 初始化
 * start(收获回掉的key, 回调方法) 开始定位
 * stop(收获回掉的key) 跟start一一对应
 * release() 释放资源(必须整个函数都不会使用到)
 * 
 */
public class BaiduLocation {

	/** 百度定位客户端 */
	public static LocationClient mLocationClient = null;
	/** 百度定位回掉监听器 */
	public static BaiduLocationListener mBaiduLocationListener = null;

	/**
	 * 初始化
	 * 
	 * @param con
	 */
	public static void init(Context con) {
		mLocationClient = new LocationClient(con.getApplicationContext());
		mBaiduLocationListener = new BaiduLocationListener();
		mLocationClient.registerLocationListener(mBaiduLocationListener);
	}

	/**
	 * 设置定位参数，默认配置
	 */
	public static void setOption() {
		// Defaults are high accuracy, gcj02 coordinates, a callback every 5000 ms, and address
		// lookup on.
		setOption(LocationClientOption.LocationMode.Hight_Accuracy, "gcj02", 5000, true);
	}

	/**
	 * 设置定位参数
	 * 
	 * @param locmod 定位模式（ LocationMode.Battery_Saving耗电量低、
	 *            LocationMode.Device_Sensors 只有GPS、
	 *            LocationMode.Hight_Accuracy高精度）
	 * @param cootype 坐标类型（gcj02、bd09ll、bd09）
	 * @param IntervalTime 间隔回调时间(毫秒)
	 * @param gethttp 是否获取地址描述信息
	 */
	public static void setOption(LocationClientOption.LocationMode locmod, String cootype, int IntervalTime, boolean gethttp) {
		// Before init or after release the options are silently not applied.
		if (mLocationClient != null) {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(locmod); // 定位模式
			option.setCoorType(cootype); // 坐标类型（gcj02、bd09ll、bd09）
			option.setScanSpan(IntervalTime); // 间隔回调时间
			option.setIsNeedAddress(gethttp); // 是否获取地址描述信息
			mLocationClient.setLocOption(option);
		}
	}

	/**
	 * 定位开始
	 * 
	 * @param callback 回调接口
	 */
	public static void start(String key, BaiduLocationCallback callback) {
		// The list is a map, so starting again with the same key replaces that key's earlier
		// callback.
		BaiduLocationCallbackList.instance().registe(key, callback);
		if (!BaiduLocationCallbackList.instance().isEmpty() && mLocationClient != null) {
			mLocationClient.start();
		}
	}

	/** 定位停止 */
	public static void stop(String key) {
		BaiduLocationCallbackList.instance().unregiste(key);
		// With keys A and B started, stop("A") keeps the client running and stop("B") stops it.
		if (BaiduLocationCallbackList.instance().isEmpty() && mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/** 清空监听器列表 */
	public static void clearCallback() {
		// Only the callbacks are removed. A running client keeps delivering fixes to an empty
		// list.
		BaiduLocationCallbackList.instance().clear();
	}

	/**
	 * 释放资源，注意必须要所有页面都不再使用时才调用
	 */
	public static void release() {
		if (mLocationClient != null) {
			// The callbacks are dropped first, then the client is stopped and the listener
			// unregistered, so no fix reaches a screen during teardown.
			BaiduLocationCallbackList.instance().release();
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(mBaiduLocationListener);
			mBaiduLocationListener = null;
			mLocationClient = null;
		}
	}
}
