package com.fenrimex.cmp.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.PushStore;

/** P4, P6-P12: the smaller plugins of the page, run through MainActivity's PluginManager. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private PluginHost host;
	private Context ctx;

	@Before
	public void start() throws Exception {
		host = new PluginHost();
		ctx = host.main;
	}

	@Test
	public void signThenEncryptGivesTheImageAndTheDatagram() throws Exception {
		assertNull(host.answer(host.send("CPICCaSign", "getEncrypt", "[\"f\",\"s\",\"c\",\"6010\"]"), 300));
		String sign = host.send("CPICCaSign", "sign", "[\"请签名\",\"0\",\"1\",\"20\"]");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.main.getRequestedOrientation());
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View pad = root.findViewWithTag(SignatureAPI.TAG_PAD);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 40, 0));
		root.findViewWithTag(SignatureAPI.TAG_OK).performClick();
		JSONObject signed = new JSONObject(host.answer(sign, 5000).substring(2));
		assertEquals("1", signed.getString("data"));
		assertTrue(signed.getString("base64Img").length() > 100);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.main.getRequestedOrientation());

		JSONObject enc = new JSONObject(host.call("CPICCaSign", "getEncrypt", "[\"f\",\"s\",\"c\",\"6010\"]").substring(2));
		JSONObject gram = new JSONObject(enc.getString("data"));
		assertEquals("6010", gram.getString("tid"));
		assertEquals("f", gram.getJSONObject("data").getString("13"));
		assertEquals(1, gram.getJSONArray("signatures").length());
	}

	@Test
	public void deviceAnswersInfoNetworkGpsAndWifi() throws Exception {
		PushStore.saveBinding(ctx, "ch1", "u1");
		JSONObject info = new JSONObject(host.call("CPICDevice", "getDeviceInfo", "[]").substring(2));
		assertEquals("ch1", info.getString("channelId"));
		assertEquals("Android15", info.getString("osVersion"));
		assertEquals("1:true", host.call("CPICDevice", "isNetwork", "[]"));
		android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("net1");
		shadowOf((android.net.wifi.WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("1:\"net1\"", host.call("CPICDevice", "getWifiSsid", "[]"));

		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertEquals("1:false", host.call("CPICDevice", "isGpsEnable", "[]"));
		// switching on while the device's GPS is off is refused and stored as off
		assertEquals("1:false", host.call("CPICDevice", "gpsEnable", "[\"true\"]"));
		assertEquals("1:false", host.call("CPICDevice", "gpsEnable", "[\"\"]"));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertNull(host.answer(host.send("CPICDevice", "gpsEnable", "[\"true\"]"), 100));
		assertEquals("1:true", host.call("CPICDevice", "gpsEnable", "[\"\"]"));
	}

	@Test
	public void pdfIsSavedFoundAndOpened() throws Exception {
		assertEquals("1:0", host.call("CPICFilePdfSave", "queryPDF", "[\"P1\"]"));
		host.send("CPICFilePdfSave", "savePDF", "[\"P1\",\"JVBERi0xLjQK\"]");
		assertTrue(new File(PostInfoToFile.SDCARD_PATH + "file/P1.pdf").isFile());
		assertEquals("1:1", host.call("CPICFilePdfSave", "queryPDF", "[\"P1\"]"));
		shadowOf(host.main).getNextStartedActivity();
		host.send("CPICFilePdfSave", "openPDF", "[\"P1\"]");
		assertEquals("application/pdf", shadowOf(host.main).getNextStartedActivity().getType());
		assertEquals("9:invalid policyId", host.call("CPICFilePdfSave", "queryPDF", "[\"../x\"]"));
	}

	@Test
	public void locationFromTheLastFixAndFromAnAddress() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2317);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		JSONObject here = new JSONObject(host.call("CPICNEWGdmap", "getLocation", "[]").substring(2));
		assertEquals(31.2317, here.getJSONObject("point").getDouble("latitude"), 1e-6);
		assertEquals("上海市", here.getString("provice"));
		JSONObject there = new JSONObject(host.call("CPICNEWGdmap", "getLocation", "[\"外滩\"]").substring(2));
		assertEquals("31.240018", there.getJSONObject("point").getString("latitude"));
	}

	@Test
	public void headerSavesUrlsAndAddsNoHeaderPages() throws Exception {
		assertEquals("1:{\"height\":0}", host.call("CPICHeader", "headTitle", "[\"{\\\"homeUrl\\\":\\\"h%2F1\\\",\\\"backUrl\\\":\\\"b\\\"}\"]"));
		assertEquals("h/1", SharePreferenceHelper.getString(ctx, "homeUrl"));
		// the launcher saved the home pages before the page runs
		SharePreferenceHelper.saveListByName(ctx, new java.util.ArrayList<String>(java.util.Arrays.asList("index.html")), "homePages");
		host.send("CPICHeader", "setNoHeaderHtmls", "[\"a.html\"]");
		host.send("CPICHeader", "setNoHeaderHtmls", "[\"b.html\"]");
		assertEquals("[index.html, a.html, b.html]", SharePreferenceHelper.getListByName(ctx, "homePages").toString());
	}

	@Test
	public void nativeOpensClaimsOrTheOtherAppsOrTheirDownloads() throws Exception {
		TokenUtil.setAccessToken("tok");
		host.send("CPICNative", "goToEstar_zzck", "[\"13800000000\"]");
		Intent claims = shadowOf(host.main).getNextStartedActivity();
		assertEquals(cn.com.fenrimex.estar.android.activity.LoadingActivity.class.getName(), claims.getComponent().getClassName());
		assertEquals("tok", claims.getStringExtra("accessToken"));
		host.send("CPICNative", "goToAllianz", "[]");
		assertTrue(shadowOf(host.main).getNextStartedActivity().getDataString().endsWith("/download/allianz.apk"));
		host.send("CPICNative", "goToEjsino", "[]");
		assertEquals(Intent.ACTION_VIEW, shadowOf(host.main).getNextStartedActivity().getAction());
		PackageInfo ejsino = new PackageInfo();
		ejsino.packageName = "com.wondertek.cpicmobile";
		shadowOf(ctx.getPackageManager()).installPackage(ejsino);
		host.send("CPICNative", "goToEjsino", "[]");
		assertEquals("com.wondertek.cpicmobile.IndexActivity", shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qrCodeDialogSavesThePicture() throws Exception {
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		String id = host.send("CPICQrCode", "saveQrCode", "[\"" + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP) + "\"]");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogQrCode);
		assertNull(host.answer(id, 100));
		d.findViewById(R.id.id_sava).performClick();
		assertEquals(1, new File(PostInfoToFile.SDCARD_PATH + "qrcode").list().length);
	}

	@Test
	public void statisticsEventIsRecordedAndAMissingLabelIsAnError() throws Exception {
		assertEquals("1:OK", host.call("CPICBDTongji", "onEvent", "[\"e1\",\"l1\"]"));
		StatService.Record last = StatService.getRecords().get(StatService.getRecords().size() - 1);
		assertEquals("e1", last.id);
		assertTrue(host.call("CPICBDTongji", "onEvent", "[\"e1\"]").startsWith("9:"));
	}
}
