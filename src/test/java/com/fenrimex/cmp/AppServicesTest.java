/*
 * Covers the app's background parts against StandInServer and Robolectric shadows. These are the
 * push receiver's bind report and how it shows messages, the HTTP clients and their failure
 * answers, and the key file, token and message stores. They also include PDF saving, WeChat
 * sharing and the beacon watcher service. Callbacks in the HTTP test collect into the shared
 * answers list, whose later indexes rely on the first three answers being awaited before more are
 * added. push() delivers a broadcast and runs the main looper so the receiver's work is done
 * before any assertion.
 */
package com.fenrimex.cmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.fenrimex.cmp.beacon.BeaconService;
import com.fenrimex.ibeaconshow.HRDHttp;
import com.fenrimex.cmp.entity.PushSysInfo;
import com.fenrimex.cmp.file.CPICSavePDFFile;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.http.BehaviorHttpsCpic;
import com.fenrimex.cmp.http.CnCpicHttp;
import com.fenrimex.cmp.http.HttpAsyncTask;
import com.fenrimex.cmp.http.HttpsAsyncTask;
import com.fenrimex.cmp.http.HttpsCpic;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.OpenIBeacon;
import com.fenrimex.cmp.utils.SqlieUtil;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.utils.WeiXinUtils;
import com.fenrimex.cmp.views.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Push receiver, API clients and stores, iBeacon watcher. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void pushBindIsReportedAndMessagesShowAsNotificationOrDialog() throws Exception {
		StandInServer.reset();
		// The device id is set before the main looper runs, so the bind report that the app queued
		// at start carries it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// the app started push as it started: its bind is reported once the main looper runs
		List<Map<String, Object>> bound = StandInServer.state().pushBindings;
		// AppRun.until runs the main looper until one binding has arrived, failing after 60 s.
		AppRun.until(() -> bound.size() == 1);
		assertEquals(PushManager.getChannelId(), bound.get(0).get("channelId"));
		assertEquals("860000000000001", bound.get(0).get("deviceNo"));

		push(PushConstants.METHOD_MESSAGE, "{\"title\":\"理赔\",\"description\":\"已受理\"}");
		// With no main screen open, a message becomes a notification.
		assertEquals("已受理", text(shadowOf(notifications).getAllNotifications().get(0)));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// With MainActivity up, the same kind of message is shown as an alert dialog instead.
		push(PushConstants.METHOD_MESSAGE, "{\"title\":\"理赔\",\"description\":\"已结案\"}");
		assertEquals("已结案", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		push(PushConstants.METHOD_NOTIFICATION_CLICK, null);
		// A notification click loads the message page into the main screen's web view.
		assertEquals(Coatans.getMsgUrl(), shadowOf(main.getWebView()).getLastLoadedUrl());
		controller.close();
	}

	@Test
	public void apiClientsPostToTheLoginServiceAndReportAnUnreachableServer() throws Exception {
		StandInServer.reset();
		// The handler is bound to the main looper, which AppRun.until drives, and it records the
		// result string of the init call.
		new CnCpicHttp(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(android.os.Message m) { answers.add(m.getData().getString("result")); }
		}, Coatans.INIT_APP_NUMBER, new JSONObject().put("deviceId", "D1")).execute();
		new HttpAsyncTask("t", Coatans.GETINFO_URL(), "POST", new Answers()).execute(Coatans.INIT_NUMBER, "{\"appVersion\":\"0\"}");
		// The /closed path makes the server answer 404, which the callback reports as the code
		// followed by its text.
		new HttpsAsyncTask(StandInServer.address() + "/closed", new Answers()).execute("T2001", "{}");
		AppRun.until(() -> answers.size() == 3);
		// The three tasks answer in any order.
		assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"launchCount\":1")));
		assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("200") && a.contains("\"updateStatus\":\"1\"")));
		assertTrue(answers.toString(), answers.contains("404StatusCode : 404"));

		HttpsCpic user = new HttpsCpic(Coatans.GETINFO_URL());
		user.setCallback((code, result) -> answers.add(code + result));
		// answers is read right after doPost returns, so its callback has already run. Index 3 is
		// this call's answer because the three async answers were awaited above.
		user.doPost("no-token", "T2001", "{}");
		assertTrue(answers.get(3), answers.get(3).startsWith("200") && answers.get(3).contains("E201"));
		// Nothing answers on port 1 of the loopback address, so the GET fails and the callback
		// gets -1 with the timeout text at index 4.
		BehaviorHttpsCpic behaviour = new BehaviorHttpsCpic("http://127.0.0.1:1/add.htm?f=%s&data=%s&d=%s", "1", "x");
		behaviour.setCallback((code, result) -> answers.add(code + result));
		behaviour.doGet();
		assertEquals("-1系统连接超时", answers.get(4));
	}

	@Test
	public void keyFilesTokenAndMessageStoreKeepWhatTheyAreGiven() throws Exception {
		PostInfoToFile files = new PostInfoToFile();
		String path = files.post(app, "ACCESS_TOKEN.txt", "FILE-TOKEN");
		// The written file must not contain the token in plain form.
		assertFalse(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("FILE-TOKEN"));
		// A name containing ../ is refused and yields an empty path.
		assertEquals("", files.post(app, "../out.txt", "x"));
		TokenUtil.removeAccessToken();
		// After the stored token is removed, getAccessToken still returns the value written to the
		// key file above.
		assertEquals("FILE-TOKEN", TokenUtil.getAccessToken());

		SqlieUtil store = new SqlieUtil();
		PushSysInfo info = new PushSysInfo();
		info.setId("7");
		info.setMessage("案件已受理");
		store.insertInfo(info, app, "13800138000");
		// Message 7 for this mobile number is marked read before it is read back.
		store.updateStateRead("7", "13800138000", app, "YES");
		JSONObject row = store.selectInfoAll(app, "13800138000").getJSONObject(0);
		assertEquals("YES", row.getString("isRead"));
		assertEquals("案件已受理", row.getString("message"));
		store.deleteInfoById("7", "13800138000", app);
		// Deleting by id leaves no rows for that number.
		assertEquals(0, store.selectInfoAll(app, "13800138000").length());
	}

	@Test
	public void pdfIsSavedAndOpenedAndAPageIsSharedToWeChat() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		byte[] pdf = {'%', 'P', 'D', 'F', '-', '1'};
		// The six bytes of a PDF header are base64-encoded and saved under the id P001, and the
		// saved file must decode back to them byte for byte.
		new CPICSavePDFFile().parsingBase64(activity, Base64.encodeToString(pdf, Base64.DEFAULT), "P001");
		assertArrayEquals(pdf, Files.readAllBytes(new File(PostInfoToFile.SDCARD_PATH + "file/P001.pdf").toPath()));
		// Saving also starts a viewer intent typed application/pdf.
		assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());

		// The share call returns false here, yet the request is still sent and recorded by
		// WXAPIFactory, whose last entry is checked below.
		assertFalse(WeiXinUtils.startWeiXinShareActivity(activity, SendMessageToWX.Req.WXSceneTimeline,
				"https://localhost/about.html", null, "关于", "理赔助手"));
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("https://localhost/about.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void beaconWatcherLoadsTheCentresBeaconsAndNotifiesOnEnteringAndComingNear() throws Exception {
		StandInServer.reset();
		// The answer contains the file name given in the query, so a GET passes its query through
		// to the server.
		assertTrue(new HRDHttp(app).doGet(StandInServer.address() + "/appload.html", "appurl=b1.apk").contains("b1.apk")); // a GET keeps its query
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).getNextStartedService(); // the location service, then the beacon watcher, as the app started them
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BeaconService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(BeaconService.class, start).create().startCommand(0, 1);
		// The watcher starts scanning asynchronously, so the test waits until an LE scan callback
		// is registered.
		AppRun.until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();

		// A reading 11 dB weaker than the advert's power value of -59 triggers the welcome
		// notification.
		scan.onLeScan(null, -70, advert(1, -59)); // about 3.5 m away
		idleMainLooper();
		assertEquals("欢迎来到示例机构演示中心", text(shadowOf(notifications).getNotification(1)));
		// At -50, stronger than -59, the beacon is close enough for the arrival message.
		scan.onLeScan(null, -50, advert(1, -59)); // about 0.35 m away
		idleMainLooper();
		// Both messages use notification id 1, so the arrival text replaces the welcome.
		assertEquals("您已到达理赔服务台", text(shadowOf(notifications).getNotification(1)));
		new OpenIBeacon(app).stopBeanconService();
		// Stopping the watcher is recorded as the next stopped service.
		assertEquals(BeaconService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Filled by every callback in the HTTP test, so indexes 3 and 4 depend on the first three
	 * answers having arrived before the later calls.
	 */
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Serves as the callback for both async task kinds, recording each answer as the status code
	 * followed by the result text.
	 */
	private class Answers implements HttpAsyncTask.HttpAsyncTaskCallback, HttpsAsyncTask.HttpsAsyncTaskCallback {
		public void onStart(String task) { }
		public void onEnd(String task) { }
		public void onHttpCallback(int code, String result) { answers.add(code + result); }
		public void onHttpsCallback(int code, String result) { answers.add(code + result); }
	}

	/**
	 * Limits the broadcast to this package so the app's push receiver gets it, then idles the main
	 * looper so its notification or dialog exists before any assertion.
	 */
	private void push(String method, String message) {
		app.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_METHOD, method).putExtra(PushConstants.EXTRA_MESSAGE, message));
		idleMainLooper();
	}

	/**
	 * Reads a notification's body text as a string, and a missing text yields "null".
	 */
	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** An iBeacon advert of the centre's uuid, major 10001. */
	private static byte[] advert(int minor, int power) {
		UUID uuid = UUID.fromString("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
		return ByteBuffer.allocate(27).put(new byte[] {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
				.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
				.putShort((short) 10001).putShort((short) minor).put((byte) power).array();
	}
}
