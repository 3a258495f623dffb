package com.fenrimex.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;

import com.fenrimex.cmp.activity.DispalyPicActivity;
import com.fenrimex.cmp.activity.GuideActivity;
import com.fenrimex.cmp.activity.JumpActivity;
import com.fenrimex.cmp.activity.LoadingActivity;
import com.fenrimex.cmp.activity.WelcomeActivity;
import com.fenrimex.cmp.crash.CrashActivity;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.JumpUtil;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.views.MainActivity;
import com.fenrimex.cmp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.sharesdk.back.wxapi.WXEntryActivity;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A1-A4, A6: intro, splash and guide; deep link; photo editor of CPICCameraEditor; crash screen; WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	@Test
	public void splashShowsTheIntroOnceThenTheMainScreen() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent intro = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intro).setup().get();
		View enter = welcome.findViewById(99);
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideTurnsAPageEveryTwoSecondsAndClosesAfterTheLast() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		RadioGroup dots = guide.findViewById(R.id.group_radio);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(dots.findViewWithTag("radio_1").getId(), dots.getCheckedRadioButtonId());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(2, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void deepLinkGoesThroughMainToTheClaimsEntryWithTheStoredToken() {
		TokenUtil.setAccessToken("TOKEN-1");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fenrimex://zzck/open?caseNo=C7&accessToken=other"));
		link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(JumpActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);

		JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
		assertTrue(jump.isFinishing());
		Intent toMain = shadowOf(jump).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(toMain.getBooleanExtra(JumpUtil.ISJUMP, false));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		Intent entry = shadowOf(main).getNextStartedActivity();
		assertEquals(cn.com.fenrimex.estar.android.activity.LoadingActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("TOKEN-1", entry.getStringExtra("accessToken"));
		assertEquals("C7", entry.getStringExtra("caseNo"));
	}

	@Test
	public void editorRotatesAndSavesThePhotoWhereTheCameraEditorPluginReadsIt() throws Exception {
		File photo = new File(FileUtils.PICFILEPATH + "a1/p3.jpg");
		FileUtils.saveBitmapFromAllPath(photo.getPath(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppRun.exec(main, "CPICCameraEditor", "toEdit", "[\"a1\",\"p3\"]");
		ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(220, edit.requestCode);

		DispalyPicActivity pic = Robolectric.buildActivity(DispalyPicActivity.class, edit.intent).setup().get();
		pic.findViewById(R.id.right_btn).performClick();
		pic.findViewById(R.id.sure_btn).performClick();
		assertEquals(220, shadowOf(pic).getResultCode());
		shadowOf(main).receiveResult(edit.intent, 220, shadowOf(pic).getResultIntent());

		String answer = AppRun.answers(main);
		byte[] jpeg = Base64.decode(answer.substring(answer.indexOf(" s") + 2), Base64.DEFAULT);
		Bitmap edited = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(20, edited.getWidth());
		assertEquals(40, edited.getHeight());
	}

	@Test
	public void crashOpensTheCrashScreenWhoseUploadSendsTheReportThenEndsTheApp() throws Exception {
		StandInServer.reset();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			try {
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
				fail("the app goes on after a crash");
			} catch (SecurityException exit) {
			}
			Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
			CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
			screen.findViewById(R.id.upload).performClick();
			try {
				AppRun.until(() -> false);
			} catch (SecurityException exit) { // after the server has answered
			}
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(String.valueOf(StandInServer.state().crashReports.get(0).get("error")).contains("IllegalStateException: boom"));
	}

	@Test
	public void unpaidWeChatPaymentReachesThePageAsCancelled_andAShareMessageIsShown() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PayReq pay = new PayReq();
		pay.partnerId = pay.prepayId = pay.nonceStr = pay.timeStamp = pay.packageValue = pay.sign = "x";
		WXAPIFactory.createWXAPI(main, "wxid").sendReq(pay);
		ShadowLooper.idleMainLooper();
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());

		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
		assertTrue(entry.isFinishing());
		Intent back = shadowOf(entry).getNextStartedActivity();
		assertEquals("cancel", back.getStringExtra("type"));
		MainActivity page = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		String js = shadowOf(page.getWebView()).getLastLoadedUrl();
		assertTrue(js, js.contains("wxpayback") && js.contains("type:'cancel',errCode:'-2'"));

		Intent show = new Intent(main, WXEntryActivity.class).putExtra(WechatHandlerActivity.EXTRA_REQUEST, "show")
				.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "case C7");
		Robolectric.buildActivity(WXEntryActivity.class, show).setup();
		assertEquals("case C7", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorAnswersDeleteAndBack() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DispalyPicActivity.class)
				.putExtra("appid", "a1").putExtra("filename", "none");
		DispalyPicActivity pic = Robolectric.buildActivity(DispalyPicActivity.class, open).setup().get();
		pic.findViewById(R.id.delete_btn).performClick();
		assertEquals(230, shadowOf(pic).getResultCode());
		assertEquals("delete", shadowOf(pic).getResultIntent().getStringExtra("deleteImg"));

		pic = Robolectric.buildActivity(DispalyPicActivity.class, open).setup().get();
		pic.findViewById(R.id.diplay_back).performClick();
		assertEquals(240, shadowOf(pic).getResultCode());
		assertTrue(pic.isFinishing());
	}
}
