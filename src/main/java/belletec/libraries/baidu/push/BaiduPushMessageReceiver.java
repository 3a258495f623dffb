package belletec.libraries.baidu.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * The app's receiver base on top of the push SDK's. Subclasses get the SDK callbacks; a clicked
 * notification that a subclass does not handle itself opens the app's first activity
 * (BaiduNotification.createIntentDefault, with "isNotificationClicked" set).
 */
public abstract class BaiduPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = BaiduNotification.createIntentDefault();
		if (intent != null) {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
