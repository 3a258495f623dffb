/*
 * Lazily created singleton that maps string keys to location callbacks. Registering an existing
 * key replaces its callback, and callback passes a location to each registered one. release clears
 * the map and drops the singleton, so the next instance() call builds a fresh, empty list.
 */
package belletec.libraries.baidu.location;

import com.baidu.location.BDLocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 百度定位回调列表 */
public class BaiduLocationCallbackList {
	private Map<String, BaiduLocationCallback> map = null;
	private static BaiduLocationCallbackList instance = null;

	public BaiduLocationCallbackList() {
		map = new HashMap<String, BaiduLocationCallback>();
	}

	/** 单例 */
	public static BaiduLocationCallbackList instance() {
		if (instance == null) {
			// Double-checked creation inside the class lock, so concurrent first calls build only
			// one list.
			synchronized (BaiduLocationCallbackList.class) {
				if (instance == null) {
					instance = new BaiduLocationCallbackList();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册
	 * 
	 * @param key 键，通常为TAG
	 * @param callback
	 */
	public void registe(String key, BaiduLocationCallback callback) {
		map.put(key, callback);
	}

	/**
	 * 注销
	 * 
	 * @param key
	 */
	public void unregiste(String key) {
		map.remove(key);
	}

	public void callback(BDLocation location) {
		// A callback may register or unregister during dispatch. Iterating over a copy of the keys
		// avoids ConcurrentModificationException, and the null check skips keys removed in the
		// meantime.
		Set<String> keys = new HashSet<String>(map.keySet());
		for (String key : keys) {
			BaiduLocationCallback cb = map.get(key);
			if (cb != null) {
				cb.callback(location);
			}
		}
	}

	/** 是否为空 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/** 列表容量 */
	public int size() {
		return map.size();
	}

	/** 清空列表 */
	public void clear() {
		map.clear();
	}

	/** 释放资源 */
	public void release() {
		map.clear();
		map = null;
		// The next instance() call creates a new list, so later registrations go to a fresh map.
		instance = null;
	}
}
