/*
 * Builds and posts a system notification for a stored push message, and the message's type string
 * picks what a tap on it opens. notif posts the notification that createNotification builds, and
 * createNotification attaches the PendingIntent that createPendingIntent chooses. Types "1" to "3"
 * open activities, "4" starts a service, and any other type falls back to the launcher activity
 * recorded in Lib. The message's params string is read as a JSON object whose members become
 * string extras on whichever intent is built.
 */
package belletec.libraries.baidu.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import belletec.libraries.Lib;
import belletec.libraries.baidu.db.BaiduMessage;

import java.util.Iterator;

import org.json.JSONObject;

public class BaiduNotification {

	public static void notif(Context con, BaiduMessage message){
		NotificationManager nManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message's _id is the notification id, so a later message with the same _id replaces
		// the earlier entry instead of adding a new one.
		nManager.notify(message._id, createNotification(con, message));
	}

	@SuppressLint("NewApi")
	public static Notification createNotification(Context con, BaiduMessage message){	
		Notification notification = null;
		Notification.Builder mNotifyBuilder = new Notification.Builder(con);
		mNotifyBuilder.setSmallIcon(con.getApplicationContext().getApplicationInfo().icon);
		// A null or empty title falls back to the application's label.
		if(message.title==null||message.title.equals(""))
			mNotifyBuilder.setContentTitle(con.getApplicationContext().getApplicationInfo().loadLabel(con.getPackageManager()));
		else
			mNotifyBuilder.setContentTitle(message.title);
		mNotifyBuilder.setAutoCancel(true);
		// DEFAULT_ALL turns on the default sound, vibration and lights.
		mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL);
		mNotifyBuilder.setContentText(message.message);
		// BigTextStyle and build() exist only from API 16, so older devices take
		// getNotification(); the NewApi lint suppression covers this guarded call.
		if (Build.VERSION.SDK_INT >= 16){
			mNotifyBuilder.setStyle(new Notification.BigTextStyle().bigText(message.message));
			notification = mNotifyBuilder.build();
		}else
			notification = mNotifyBuilder.getNotification();
		// This stays null when the default branch finds no launcher activity.
		notification.contentIntent = createPendingIntent(con, message);
		return notification;
	}

	private static PendingIntent createPendingIntent(Context con, BaiduMessage message){		
		PendingIntent pendingIntent = null;
		// _id is also the request code, so each message gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT makes a repeat of the same _id refresh its extras.
		if(message.type.equals("1"))
			pendingIntent = PendingIntent.getActivity(con, message._id, createIntent1(con, message.action, message.params), PendingIntent.FLAG_UPDATE_CURRENT);
		else if(message.type.equals("2"))
			pendingIntent = PendingIntent.getActivity(con, message._id, createIntent2(con, message.action, message.params), PendingIntent.FLAG_UPDATE_CURRENT);
		else if(message.type.equals("3"))
			pendingIntent = PendingIntent.getActivity(con, message._id, createIntent3(con, message.action, message.params), PendingIntent.FLAG_UPDATE_CURRENT);
		else if(message.type.equals("4"))
			pendingIntent = PendingIntent.getService(con, message._id, createIntent4(con, message.action, message.params), PendingIntent.FLAG_UPDATE_CURRENT);
		else{
			Intent intent = createIntentDefault();
			if(intent!=null)
				pendingIntent = PendingIntent.getActivity(con, message._id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * 
	 * @see 创建默认意图
	 * @return	Intent
	 */
	public static Intent createIntentDefault() {
		Intent rtn = null;
		// Returns null until both Lib.context and Lib.firstActivityName have been set.
		if(Lib.context!=null&&Lib.firstActivityName!=null){
			rtn = new Intent(Intent.ACTION_MAIN);
			// Marks the launch as coming from a notification tap.
			rtn.putExtra("isNotificationClicked", true);
			rtn.setComponent(new ComponentName(Lib.context, Lib.firstActivityName));
			rtn.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets the activity start from the notification, outside any current task.
			rtn.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return rtn;
	}

	/**
	 * 
	 * @see 主页显示
	 * @param con
	 * @param action className
	 * @return	Intent
	 */
	private static Intent createIntent1(Context con, String action, String params) {
		Intent rtn = new Intent(Intent.ACTION_MAIN);
		// The action is used as a class name inside con's package.
		rtn.setComponent(new ComponentName(con, action));
		rtn.addCategory(Intent.CATEGORY_LAUNCHER);
		rtn.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
		putParams(rtn, params);
		return rtn;
	}

	/**
	 * 
	 * @see 打开指定窗口
	 * @param con
	 * @param action 动作名
	 * @return	Intent
	 */
	private static Intent createIntent2(Context con, String action, String params){
		// The action string is resolved through intent filters, and CLEAR_TOP with SINGLE_TOP
		// reuses an instance already at the top.
		Intent rtn = new Intent(action);
		rtn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		putParams(rtn, params);
		return rtn;
	}

	/**
	 * 
	 * @see 打开网页
	 * @param action
	 * @return	Intent
	 */
	private static Intent createIntent3(Context con, String action, String params){
		// The action is parsed as a URI, for example a web address.
		Intent rtn = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
		rtn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		putParams(rtn, params);
		return rtn;
	}

	/**
	 * 
	 * @see 启动服务
	 * @param action
	 * @return
	 */
	private static Intent createIntent4(Context con, String action, String params){
		// An action-only intent, started through PendingIntent.getService.
		Intent rtn = new Intent(action);
		putParams(rtn, params);
		return rtn;
	}

	/**
	 * @param intent
	 * @param params 参数
	 * @return
	 */
	private static Intent putParams(Intent intent, String params) {
		try {
			// For example, {"id":"7","n":5} yields the extras id="7" and n="5", because getString
			// coerces values to strings. Malformed JSON is ignored, and the intent comes back
			// without extras.
			if(params!=null&&!params.equals("")){
				JSONObject json = new JSONObject(params);
				Iterator it = json.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					intent.putExtra(key, json.getString(key));
				}
			}
		} catch (Exception e) {}
		return intent;
	}

}
