package belletec.libraries.baidu.location;

import com.baidu.location.BDLocation;

/**
 * 百度定位回调接口
 */
public interface BaiduLocationCallback {
	/**
	 * 回调接口
	 * 
	 * @param location
	 */
	public void callback(BDLocation location);
}
