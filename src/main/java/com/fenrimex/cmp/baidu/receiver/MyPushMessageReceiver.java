/*
 * Receives Baidu push callbacks. onBind stores the binding and device id, then uploads a JSON
 * record (ids, login name, version code, device number, platform) through UploadTask. onMessage
 * shows a dialog when the app is in the foreground and the main activity is available, and posts a
 * notification otherwise. Notification clicks go to MainActivity when it is available, or to the
 * base receiver otherwise. The click, tag and unbind callbacks each add a timestamped line to the
 * shared PushStore.logContent through appendContent.
 */
package com.fenrimex.cmp.baidu.receiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;

import belletec.frame.util.AppUtils;
import belletec.libraries.baidu.db.BaiduMessage;
import belletec.libraries.baidu.push.BaiduNotification;
import belletec.libraries.baidu.push.BaiduPushMessageReceiver;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.views.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AssetUtil;
import unnamed.Logger;
import unnamed.PushStore;
import unnamed.UploadTask;

public class MyPushMessageReceiver extends BaiduPushMessageReceiver {
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * Sent in the upload payload and also used as the text to mask in the logged copy.
     */
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Created when the receiver is constructed and handed to every UploadTask built in onBind.
     */
    private Handler handler = new Handler();

    /**
     * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。
     * 绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel id和user id上传到应用server中，
     * 再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context      BroadcastReceiver的执行Context
     * @param errorCode    绑定接口返回值，0 - 成功
     * @param appid        应用id。errorCode非0时为null
     * @param userId       应用user id。errorCode非0时为null
     * @param channelId    应用channel id。errorCode非0时为null
     * @param requestId    向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.info("==onBind==" + responseString);
        // The binding is saved only when both ids are present; on a failed bind they are null, yet
        // the upload below still runs.
        if (userId != null && channelId != null)
            PushStore.saveBinding(context, channelId, userId);

        new AssetUtil();
        // The login name read here is uploaded as loginName.
        String CnCpic = AssetUtil.readText("CnCpic.txt", context);
        // 发送到服务器绑定
        JSONObject info = new JSONObject();

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // The device id is stored through PushStore and also placed in the global
            // AppConfig.deviceId for other code.
            PushStore.saveDeviceId(context, deviceId);
            // 手机串号
            AppConfig.deviceId = deviceId;

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            String packageName = context.getPackageName();
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e1) {
                // A missing package is logged and does not stop the method.
                Logger.log(e1.getMessage(), e1);
            }
            int versionCode = packageInfo.versionCode;

            info.put("appId", "YOUR_APP_ID");
            info.put("appSecret", APP_SECRET);
            info.put("userId", userId);
            info.put("channelId", channelId);
            // A stored text of "null" is uploaded as an empty loginName.
            if(CnCpic.equals("null")){
                CnCpic = "";
            }
            info.put("loginName", CnCpic);
            info.put("version", versionCode);
            info.put("deviceNo", deviceId);
            // "1" marks the Android platform.
            info.put("platform", "1"); //安卓
        } catch (JSONException e) {
            // If a put throws, the remaining fields are skipped, but the upload still sends
            // whatever info already holds.
            Logger.log(e.getMessage(), e);
        }

        // Only the logged text is masked; info itself still carries APP_SECRET to the server.
        Logger.info("====推送上传数据=====" + info.toString().replace(APP_SECRET, "***"));

        // Posts info to AppConfig.uploadUrl, with this receiver's handler passed to the task.
        UploadTask task = new UploadTask(handler, AppConfig.uploadUrl, info);
        String[] params = {"gogogo"};
        // An AsyncTask is started through the instrumentation wrapper; any other task is executed
        // directly.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // The title and message of this parsed message fill either the dialog or the notification.
        BaiduMessage msg = new BaiduMessage(message, customContentString);

        // 应用在前台且主界面可用时弹框显示，否则显示通知栏消息
        MyApplication applicationContext = (MyApplication)context.getApplicationContext();
        if(AppUtils.isAppOnForeground(context)){
            MainActivity mainActivity = applicationContext.getMainActivity();
            // Both conditions are needed: a non-null main activity and the application's
            // isMainActivity flag.
            if(mainActivity != null && applicationContext.isMainActivity){
            	AlertDialog.Builder builder  = new AlertDialog.Builder(mainActivity);
            	builder.setTitle(msg.title);
            	builder.setMessage(msg.message);
            	// With a null listener, the button simply closes the dialog.
            	builder.setPositiveButton("确定", null);
            	
                builder.create().show();
            }else{
                BaiduNotification.notif(context, msg);
            }
        }else{
            // A background app always gets a notification, never a dialog.
            BaiduNotification.notif(context, msg);
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context 上下文
     * @param title   推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // The same text is logged and then appended to the shared log.
        String messageString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Logger.log(TAG, messageString);
        // 主界面可用时交给主界面处理，否则走默认处理
        MyApplication applicationContext = (MyApplication) context.getApplicationContext();
        MainActivity mainActivity = applicationContext.getMainActivity();

        if(mainActivity != null && applicationContext.isMainActivity){
            mainActivity.handleNotificationClick();
        }else{
            // When the main activity is unavailable, the base receiver's default click handling
            // runs.
            super.onNotificationClicked(context, title, description, customContentString);
        }

        // The click is recorded whichever branch handled it.
        appendContent(messageString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // The tag callbacks only log and record their results; they change no other state.
        String messageString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, messageString);

        appendContent(messageString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String messageString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, messageString);

        appendContent(messageString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike the other tag callbacks, requestId is left out of this text.
        String messageString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.log(TAG, messageString);

        appendContent(messageString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Logger.info("==onUnbind==" + responseString);

        // Unbinding is logged only, and the binding saved in onBind is left in place.
        appendContent(responseString);
    }

    /**
     * 更新日志记录，每条记录前加上时间
     *
     * @param logContent 要追加的日志内容
     */
    @SuppressLint("SimpleDateFormat")
    private static void appendContent(String logContent) {
        Logger.log(TAG, "updateContent");
        // Builds on the current shared log; a newline is added only when that log is not empty.
        String logText = "" + PushStore.logContent;
        Logger.log(TAG, logContent);
        if (!logText.equals("")) {
            logText += "\n";
        }
        // Example: an entry at 09:05:03 with text "x" adds "09-05-03: x" as a new line.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date());
        logText += ": ";
        logText += logContent;
        // The result is written back to a shared static, so every receiver instance adds to the
        // same log.
        PushStore.logContent = logText;
    }
}
