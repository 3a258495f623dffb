/*
 * Drives the CPICUser plugin through a PluginHost, action by action, passing arguments as
 * JSON-array strings and checking the replies. Each reply has the form "<code>:<payload>"; the
 * code is 1 in every success seen here. Service replies are unpacked by body, which also checks
 * the resultCode. The login test needs StandInServer running, because the captcha it checks is
 * read from that server's state. The other two tests call no service. Each test builds its own
 * host, and closeHost closes it after every test.
 */
package com.fenrimex.cmp.cordova.plugin.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.fenrimex.cmp.cordova.plugin.PluginHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The user plugin: the login service, the message store, cookies, share and the claims. */
@RunWith(RobolectricTestRunner.class)
public class CPICUserTest {
	private PluginHost host;

	@After
	public void closeHost() {
		host.close();
	}

	/**
	 * Runs an action and waits for it. It returns the service's responseBody, and fails unless the
	 * plugin status is 1 and the service resultCode is 0000.
	 */
	private JSONObject ok(String action, String args) throws Exception {
		return body(host.call("CPICUser", action, args));
	}

	/** The responseBody of the service's reply, after checking it succeeded. */
	private static JSONObject body(String got) throws Exception {
		JSONObject answer = PluginHost.json(got);
		assertEquals("1", answer.getString("type"));
		JSONObject reply = new JSONObject(answer.getString("result"));
		// The raw reply is the assertion message, so a failing resultCode prints the whole reply.
		assertEquals(got, "0000", reply.getString("resultCode"));
		return reply.getJSONObject("responseBody");
	}

	@Test
	public void registerVerifyResetLoginAndAskTheSession() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		host = new PluginHost();
		String phone = "13900000002";
		ok("register", "[\"zs\",\"张三\",\"310101199001011234\",\"p1\",\"" + phone + "\",\"zs@example.com\"]");
		ok("getCaptcha", "[\"" + phone + "\",\"1\"]");
		// phoneIsEqual needs the code that getCaptcha has just issued, looked up by phone in the
		// server's captchas map. For that reason this call must follow getCaptcha.
		ok("phoneIsEqual", "[\"" + phone + "\",\"" + StandInServer.state().captchas.get(phone) + "\"]");
		// The login below uses p2, which works only after resetPsd has replaced p1.
		ok("resetPsd", "[\"zs\",\"" + phone + "\",\"p2\"]");
		// calls sent at once each get their own reply
		String captcha = host.send("CPICUser", "getCaptcha", "[\"" + phone + "\",\"2\"]");
		String login = host.send("CPICUser", "login", "[\"zs\",\"p2\"]");
		String cookies = host.send("CPICUser", "getCookies", "[\"k\"]");
		// send returns an id at once, and answer waits for that id's reply, with a limit of 60000.
		// The smsType of 2 shows the captcha reply was not mixed up with the earlier type-1
		// request.
		assertEquals("2", body(host.answer(captcha, 60000)).getString("smsType"));
		String token = body(host.answer(login, 60000)).getString("accessToken");
		// getCookies replies with a bare payload rather than a service reply, so the whole string
		// is compared. Nothing has been saved under k yet, so it gives null.
		assertEquals("1:null", host.answer(cookies, 60000));
		assertEquals(phone, ok("getUserInfo", "[\"a\",\"s\",\"" + token + "\"]").getJSONObject("user").getString("telphone"));
		assertEquals("1", ok("getIsLogin", "[\"a\",\"s\",\"" + token + "\"]").getString("loginStatus"));
		StandInServer.stop();
	}

	@Test
	public void messagesAreStoredReadAndDeleted() throws Exception {
		host = new PluginHost();
		// message ids are numbers, as the push service sends them
		String news = "[{\\\"id\\\":\\\"101\\\",\\\"title\\\":\\\"t\\\"},{\\\"id\\\":\\\"102\\\",\\\"title\\\":\\\"t\\\"}]";
		// substring(2) strips the "1:" prefix, so the rest parses as the JSON array of both stored
		// messages.
		assertEquals(2, new org.json.JSONArray(host.call("CPICUser", "queryNews", "[\"zs\",\"" + news + "\"]").substring(2)).length());
		assertEquals("1:true", host.call("CPICUser", "readNews", "[\"zs\",\"101\"]"));
		// Message 101 has been read but 102 has not, so the answer is YES. Once 102 is deleted the
		// answer is NO, so a deleted message no longer counts as unread.
		assertEquals("1:{\"unReadNews\":\"YES\"}", host.call("CPICUser", "unReadNews", "[\"zs\",\"" + news + "\"]"));
		assertEquals("1:true", host.call("CPICUser", "deleteNews", "[\"zs\",\"102\"]"));
		assertEquals("1:{\"unReadNews\":\"NO\"}", host.call("CPICUser", "unReadNews", "[\"zs\",\"" + news + "\"]"));
		// a new query keeps what was read and deleted
		JSONObject second = new org.json.JSONArray(host.call("CPICUser", "queryNews", "[\"zs\",\"" + news + "\"]").substring(2)).getJSONObject(1);
		// Index 1 is message 102, which keeps the isDelete mark from its earlier delete.
		assertEquals("YES", second.getString("isDelete"));
	}

	@Test
	public void cookiesSettingsShareAndClaims() throws Exception {
		host = new PluginHost();
		assertEquals("1:OK", host.call("CPICUser", "saveCookies", "[\"k\",\"v1\"]"));
		assertEquals("1:v1", host.call("CPICUser", "getCookies", "[\"k\"]"));
		assertEquals("1:OK", host.call("CPICUser", "removeCookies", "[\"k\"]"));
		assertEquals("1:null", host.call("CPICUser", "getCookies", "[\"k\"]"));
		// A key that contains a slash is refused with code 9 and payload 0.
		assertEquals("9:0", host.call("CPICUser", "saveCookies", "[\"a/b\",\"v\"]"));

		// send does not wait for the result. The call that follows, with an empty argument, reads
		// the stored setting back as false.
		host.send("CPICUser", "sNoticeEnable", "[\"false\"]");
		assertEquals("1:false", host.call("CPICUser", "sNoticeEnable", "[\"\"]"));

		host.send("CPICUser", "shareTOWeiXinFriendCircle", "[\"https://localhost/a.html\",\"\",\"m\"]");
		// ShareSDK.sharesMade records each share, so the last entry is the one just made.
		assertEquals("https://localhost/a.html", ShareSDK.sharesMade.get(ShareSDK.sharesMade.size() - 1).getUrl());

		host.send("CPICUser", "goToEstar", "[\"13800138000\"]");
		// goToEstar starts an activity on host.main, and Robolectric's shadow hands back that
		// intent with the phone number as the extra mobile.
		Intent claims = shadowOf(host.main).getNextStartedActivity();
		assertEquals("cn.com.fenrimex.estar.android.activity.CpicClaimActivity", claims.getComponent().getClassName());
		assertEquals("13800138000", claims.getStringExtra("mobile"));
	}
}
