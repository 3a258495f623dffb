/*
 * Passes each fix from the Baidu client to every callback in the shared list, fetched again on
 * each fix.
 */
package belletec.libraries.baidu.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		BaiduLocationCallbackList.instance().callback(location);
	}

}
