/*
 * Starts Baidu push with an API key and location services, and stops it again.
 */
package belletec.libraries.baidu.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

public class BaiduPush {

	public static void onCreate(Context con, String api_key) {
		PushManager.startWork(con.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, api_key);
		PushManager.enableLbs(con.getApplicationContext());
	}

	public static void onDestroy (Context con){
		// Stops with the context that is passed in, while startWork uses the application context.
		PushManager.stopWork(con);
	}

}
