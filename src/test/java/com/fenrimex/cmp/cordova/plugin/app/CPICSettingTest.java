/*
 * Runs the settings plugin against the StandInServer. Server requests and OCR uploads answer with
 * the server's reply, and checkVersion opens an update dialog. The screen, token, toast and exit
 * actions change the activity, the token store and the push binding. Each test starts and resets
 * the server before building its host, and stops it after closing the host.
 */
package com.fenrimex.cmp.cordova.plugin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.example.mysdk.MyPushImp;
import com.fenrimex.cmp.R;
import com.fenrimex.cmp.activity.GuideActivity;
import com.fenrimex.cmp.cordova.plugin.PluginHost;
import com.fenrimex.cmp.utils.TokenUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The app settings plugin. */
@RunWith(RobolectricTestRunner.class)
public class CPICSettingTest {
	private PluginHost host;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		// The reset clears what earlier tests left in the server's state, such as stored captchas.
		StandInServer.reset();
		host = new PluginHost();
	}

	@After
	public void stop() {
		host.close();
		StandInServer.stop();
	}

	@Test
	public void checkVersionOffersTheNewerApp() throws Exception {
		// The server reports version code 2, which this test expects checkVersion to offer as an
		// update.
		StandInServer.state().latestVersionCode = 2;
		// a request answers its own call, and leaves checkVersion its dialog
		String sent = host.send("CPICSetting", "publicRequest", "[\"T1006\",\"{\\\"telphone\\\":\\\"13900000001\\\"}\"]");
		// This is sent while the request is still open, to check that it does not take the
		// request's answer.
		host.send("CPICSetting", "showNavigation", "[\"x\"]");
		assertEquals("0000", PluginHost.json(host.answer(sent, 60000)).getString("resultCode"));
		host.send("CPICSetting", "checkVersion", "[]");
		// The dialog follows a server round trip, so the looper runs until it shows, for at most
		// 60 s.
		assertTrue(PluginHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60000));
		assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * Native graphics mode draws the card digits as real pixels, which the OCR upload reads.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void serverRequestsAnswerTheServersReply() throws Exception {
		JSONObject sent = PluginHost.json(host.call("CPICSetting", "publicRequest", "[\"T1006\",\"{\\\"telphone\\\":\\\"13900000001\\\"}\"]"));
		assertEquals("0000", sent.getString("resultCode"));
		// The T1006 request makes the server keep a captcha under the phone number.
		assertTrue(StandInServer.state().captchas.containsKey("13900000001"));

		String url = StandInServer.address() + "/icr/recognize_bank_card";
		String img = android.util.Base64.encodeToString(PluginHost.card("6222020200112233445"), android.util.Base64.NO_WRAP);
		JSONObject ocr = PluginHost.json(host.call("CPICSetting", "heheOCRRequest", "[\"" + url + "\",\"" + img + "\"]"));
		assertEquals(200, ocr.getInt("code"));
		// result holds the recognition as a JSON string, which is parsed again for the card
		// number.
		assertEquals("6222020200112233445", new JSONObject(ocr.getString("result")).getString("card_number"));
		// The same image posted to a plain page answers that page's text in result.
		JSONObject page = PluginHost.json(host.call("CPICSetting", "heheOCRRequest", "[\"" + StandInServer.address() + "/zzck.html\",\"" + img + "\"]"));
		assertTrue(page.getString("result"), page.getString("result").contains("自助查勘服务协议"));
	}

	@Test
	public void screensTokensAndExit() throws Exception {
		host.send("CPICSetting", "toIntro", "[]");
		assertEquals(GuideActivity.class.getName(), shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
		host.send("CPICSetting", "switchCondition", "[]");
		// switchCondition starts the launcher later, so the looper runs until an activity is
		// queued.
		assertTrue(PluginHost.until(() -> shadowOf(host.main).peekNextStartedActivity() != null, 60000));
		assertEquals("com.fenrimex.cmp.activity.BangerActivity", shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());

		// The arguments are a flag, the token and the user name bound for push.
		host.send("CPICSetting", "saveAccessToken", "[\"1\",\"tok1\",\"u1\"]");
		assertEquals("tok1", TokenUtil.getAccessToken());
		assertEquals("u1", MyPushImp.getInstance(host.main).getBoundUserName());
		host.send("CPICSetting", "removeAccessToken", "[]");
		assertNull(TokenUtil.getAccessToken());
		// Removing the token also drops the push binding.
		assertFalse(MyPushImp.getInstance(host.main).isBound());
		host.send("CPICSetting", "showNavigation", "[\"x\"]");
		assertEquals("x==aaa", ShadowToast.getTextOfLatestToast());

		host.send("CPICSetting", "cpic_exit", "[]");
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The sure button of the exit dialog finishes MainActivity.
		exit.findViewById(R.id.exit_dialog_layout_sure).performClick();
		assertTrue(host.main.isFinishing());
	}
}
