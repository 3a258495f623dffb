/*
 * Runs the page's smaller plugins through a fresh PluginHost per test: signing, device info, PDF
 * files, location, header, native jumps, QR-code saving and statistics. Each test checks the
 * answer's status and payload, or the dialog, intent, preference or file that the action leaves
 * behind. Actions that answer later are sent with send and collected with answer, so a test can
 * work a dialog in between; call does both in one step.
 */
package com.fenrimex.cmp.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.fenrimex.cmp.R;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.views.DialogQrCode;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.selnotro.baselib.util.SharePreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** The smaller plugins of the page. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private PluginHost host;
	private Context ctx;

	/**
	 * A new host per test keeps plugin state and queued answers from crossing between tests.
	 */
	@Before
	public void start() throws Exception {
		host = new PluginHost();
		ctx = host.main;
	}

	@After
	public void closeHost() {
		// This runs even when a test fails, so Cordova's page-load timeout cannot fire inside the
		// next test.
		host.close();
	}

	@Test
	public void signThenEncryptGivesTheImageAndTheDatagram() throws Exception {
		String enc = "[\"f\",\"s\",\"c\",\"6010\"]";
		// Before any signature, getEncrypt gives no answer; the short 300 ms wait keeps the test
		// fast.
		assertNull("nothing signed yet", host.answer(host.send("CPICCaSign", "getEncrypt", enc), 300));
		// sign opens a signing dialog and answers only once it is confirmed, so it is sent now and
		// collected later.
		String sign = host.send("CPICCaSign", "sign", "[\"请签名\",\"0\",\"1\",\"20\"]");
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View pad = root.findViewWithTag(SignatureAPI.TAG_PAD);
		// A down at (10,10) and an up at (90,40) give the pad a stroke before OK is pressed.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 40, 0));
		root.findViewWithTag(SignatureAPI.TAG_OK).performClick();
		JSONObject signed = PluginHost.json(host.answer(sign, 60000));
		// The payload has data "1" and the drawing as base64 in base64Img.
		assertEquals("1", signed.getString("data"));
		assertTrue(signed.getString("base64Img").length() > 100);
		// getEncrypt's data field holds the datagram as a JSON string, so it is parsed a second
		// time.
		JSONObject gram = new JSONObject(PluginHost.json(host.call("CPICCaSign", "getEncrypt", enc)).getString("data"));
		assertEquals("6010", gram.getString("tid"));
		// The first getEncrypt argument comes back under key "13", and the fourth comes back as
		// tid.
		assertEquals("f", gram.getJSONObject("data").getString("13"));
		assertEquals(1, gram.getJSONArray("signatures").length());
	}

	@Test
	public void deviceAnswersInfoNetworkGpsWifiAndHttp() throws Exception {
		// The push binding is stored first so that getDeviceInfo reports its channel id.
		unnamed.PushStore.saveBinding(ctx, "ch1", "u1");
		JSONObject info = PluginHost.json(host.call("CPICDevice", "getDeviceInfo", "[]"));
		assertEquals("ch1", info.getString("channelId"));
		// 320*470 is the pixel size of Robolectric's default display.
		assertEquals("320*470", info.getString("screenResolution"));
		assertEquals("1:true", host.call("CPICDevice", "isNetwork", "[]"));
		android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("net1");
		shadowOf((android.net.wifi.WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The SSID comes back in quotes, as WifiInfo gives it.
		assertEquals("1:\"net1\"", host.call("CPICDevice", "getWifiSsid", "[]"));
		StandInServer.start();
		assertTrue(host.call("CPICDevice", "httpGetRequest", "[\"" + StandInServer.address() + "/zzck.html\"]").startsWith("1:<"));
		// A 404 answers status 9, with the status code in the message instead of the page.
		assertEquals("9:StatusCode : 404", host.call("CPICDevice", "httpGetRequest", "[\"" + StandInServer.address() + "/no\"]"));
		// another action while the page loads still gets the page to its own call
		String get = host.send("CPICDevice", "httpGetRequest", "[\"" + StandInServer.address() + "/zzck.html\"]");
		assertTrue(host.call("CPICDevice", "getDeviceInfo", "[]").startsWith("1:{"));
		assertTrue(host.answer(get, 60000).startsWith("1:<"));
		StandInServer.stop();

		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the device reports location as disabled.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertEquals("1:false", host.call("CPICDevice", "isGpsEnable", "[]"));
		// switching on while the device's GPS is off is refused and stored as off
		assertEquals("1:false", host.call("CPICDevice", "gpsEnable", "[\"true\"]"));
		// An empty argument also leaves GPS switched off.
		assertEquals("1:false", host.call("CPICDevice", "gpsEnable", "[\"\"]"));
	}

	@Test
	public void pdfIsSavedFoundAndOpened() throws Exception {
		// "0" means no file is kept for that policy id; after savePDF the answer is "1".
		assertEquals("1:0", host.call("CPICFilePdfSave", "queryPDF", "[\"P1\"]"));
		host.send("CPICFilePdfSave", "savePDF", "[\"P1\",\"JVBERi0xLjQK\"]");
		assertEquals("1:1", host.call("CPICFilePdfSave", "queryPDF", "[\"P1\"]"));
		// Earlier started activities are drained, so the next one read is the viewer opened by
		// openPDF.
		shadowOf(host.main).getNextStartedActivity();
		host.send("CPICFilePdfSave", "openPDF", "[\"P1\"]");
		assertEquals("application/pdf", shadowOf(host.main).getNextStartedActivity().getType());
		// A policy id with a path segment is refused with status 9.
		assertEquals("9:invalid policyId", host.call("CPICFilePdfSave", "queryPDF", "[\"../x\"]"));
	}

	@Test
	public void locationFromTheLastFixAndFromAnAddress() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2317);
		fix.setLongitude(121.4737);
		// Without an address argument, getLocation uses the last GPS fix set here.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		JSONObject here = PluginHost.json(host.call("CPICNEWGdmap", "getLocation", "[]"));
		assertEquals(31.2317, here.getJSONObject("point").getDouble("latitude"), 1e-6);
		// The key is spelled provice, as the plugin answers it.
		assertEquals("上海市", here.getString("provice"));
		// With an address argument the point comes from that address, and its latitude is answered
		// as a string.
		JSONObject there = PluginHost.json(host.call("CPICNEWGdmap", "getLocation", "[\"外滩\"]"));
		assertEquals("31.240018", there.getJSONObject("point").getString("latitude"));
	}

	@Test
	public void headerSavesUrlsAndAddsNoHeaderPages() throws Exception {
		// headTitle takes a JSON object as a string; the percent-encoded homeUrl h%2F1 is stored
		// decoded as h/1, and the answer is a height of 0.
		assertEquals("1:{\"height\":0}", host.call("CPICHeader", "headTitle", "[\"{\\\"homeUrl\\\":\\\"h%2F1\\\",\\\"backUrl\\\":\\\"b\\\"}\"]"));
		assertEquals("h/1", SharePreferenceHelper.getString(ctx, "homeUrl"));
		// the launcher saved the home pages before the page runs
		SharePreferenceHelper.saveListByName(ctx, new ArrayList<String>(Arrays.asList("index.html")), "homePages");
		host.send("CPICHeader", "setNoHeaderHtmls", "[\"a.html\"]");
		host.send("CPICHeader", "setNoHeaderHtmls", "[\"b.html\"]");
		// Each call appends its page after the saved list, in call order.
		assertEquals("[index.html, a.html, b.html]", SharePreferenceHelper.getListByName(ctx, "homePages").toString());
	}

	@Test
	public void nativeOpensClaimsOrTheOtherAppsDownloads() throws Exception {
		// The token set here travels as the accessToken extra of the claims intent.
		TokenUtil.setAccessToken("tok");
		host.send("CPICNative", "goToEstar_zzck", "[\"13800000000\"]");
		Intent claims = shadowOf(host.main).getNextStartedActivity();
		assertEquals(cn.com.fenrimex.estar.android.activity.LoadingActivity.class.getName(), claims.getComponent().getClassName());
		assertEquals("tok", claims.getStringExtra("accessToken"));
		host.send("CPICNative", "goToAllianz", "[]");
		assertTrue(shadowOf(host.main).getNextStartedActivity().getDataString().endsWith("/download/allianz.apk"));
		host.send("CPICNative", "goToEjsino", "[]");
		assertTrue(shadowOf(host.main).getNextStartedActivity().getDataString().endsWith(".apk"));
	}

	@Test
	public void qrCodeDialogSavesThePicture() throws Exception {
		String png = android.util.Base64.encodeToString(PluginHost.jpeg(20, 20), android.util.Base64.NO_WRAP);
		String id = host.send("CPICQrCode", "saveQrCode", "[\"" + png + "\"]");
		// saveQrCode answers nothing while its dialog waits for the save button.
		assertNull(host.answer(id, 100));
		DialogQrCode d = (DialogQrCode) ShadowDialog.getLatestDialog();
		d.findViewById(R.id.id_sava).performClick();
		// Saving writes exactly one picture into the qrcode folder.
		assertEquals(1, new File(PostInfoToFile.SDCARD_PATH + "qrcode").list().length);
	}

	@Test
	public void statisticsEventIsRecordedAndAMissingLabelIsAnError() throws Exception {
		assertEquals("1:OK", host.call("CPICBDTongji", "onEvent", "[\"e1\",\"l1\"]"));
		assertEquals("e1", StatService.getRecords().get(StatService.getRecords().size() - 1).id);
		// Without a label, the event fails with status 9.
		assertTrue(host.call("CPICBDTongji", "onEvent", "[\"e1\"]").startsWith("9:"));
	}
}
