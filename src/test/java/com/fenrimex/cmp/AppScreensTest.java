/*
 * Drives app screens one by one with Robolectric, reading each next started intent to follow a
 * flow. The flows are: splash to intro to main screen, the timed guide pager, and a deep link
 * through main to the claims entry. They also cover the photo editor's rotate, back and folder
 * limit, the crash screen's report upload, and the WeChat callback toast. Timed steps are reached
 * by advancing the main looper. The crash test swaps in a security manager for its duration, so
 * the app's exit attempt surfaces as an exception instead of ending the JVM.
 */
package com.fenrimex.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.fenrimex.cmp.activity.DispalyPicActivity;
import com.fenrimex.cmp.activity.GuideActivity;
import com.fenrimex.cmp.activity.JumpActivity;
import com.fenrimex.cmp.activity.LoadingActivity;
import com.fenrimex.cmp.activity.WelcomeActivity;
import com.fenrimex.cmp.crash.CrashActivity;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.views.MainActivity;

import cn.sharesdk.back.wxapi.WXEntryActivity;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Splash, intro, guide; deep link; photo editor; crash screen; WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	@Test
	public void splashShowsTheIntroOnceThenTheMainScreen() {
		LoadingActivity splash = buildActivity(LoadingActivity.class).setup().get();
		// Two seconds of looper time let the splash's delayed start fire.
		idleMainLooper(2, TimeUnit.SECONDS);
		Intent intro = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), intro.getComponent().getClassName());

		WelcomeActivity welcome = buildActivity(WelcomeActivity.class, intro).setup().get();
		// The enter control starts hidden, and moving the pager to item 2 comes before the click
		// that opens the main screen.
		View enter = welcome.findViewById(99);
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
		enter.performClick();
		assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());

		// A second splash goes straight to the main screen, so having seen the intro is remembered
		// between activity instances.
		LoadingActivity again = buildActivity(LoadingActivity.class).setup().get();
		idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void guideTurnsAPageEveryTwoSecondsAndClosesAfterTheLast() {
		GuideActivity guide = buildActivity(GuideActivity.class).setup().get();
		RadioGroup dots = guide.findViewById(R.id.group_radio);
		// At one page per two seconds, four seconds move the pager from item 0 to item 2, and the
		// radio tagged radio_2 becomes checked.
		idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(2, ((ViewPager) guide.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(dots.findViewWithTag("radio_2").getId(), dots.getCheckedRadioButtonId());
		// Two more seconds pass the last page, and the guide finishes.
		idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void deepLinkGoesThroughMainToTheClaimsEntryWithTheStoredToken() {
		TokenUtil.setAccessToken("TOKEN-1");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fenrimex://zzck/open?caseNo=C7&accessToken=other"))
				.setPackage("com.fenrimex.cmp");
		// The link resolves through the package manager, so the manifest's filter for this scheme
		// is what maps it to JumpActivity.
		assertEquals(JumpActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		Intent toMain = started(buildActivity(JumpActivity.class, link).setup().get());
		ActivityController<MainActivity> main = buildActivity(MainActivity.class, toMain).setup();
		Intent entry = started(main.get());
		main.close();
		assertEquals(cn.com.fenrimex.estar.android.activity.LoadingActivity.class.getName(), entry.getComponent().getClassName());
		// The entry gets the token stored through TokenUtil, not the accessToken value carried in
		// the link.
		assertEquals("TOKEN-1", entry.getStringExtra("accessToken"));
		assertEquals("C7", entry.getStringExtra("caseNo"));
	}

	@Test
	public void photoEditorTurnsLeftAndSavesInPlaceGoesBackWith240AndKeepsToThePictureFolder() {
		FileUtils.saveBitmapFromAllPath(FileUtils.PICFILEPATH + "a1/p4.jpg", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DispalyPicActivity.class) // as CPICCameraEditor sends it
				.putExtra("appid", "a1").putExtra("filename", "p4");
		DispalyPicActivity pic = buildActivity(DispalyPicActivity.class, open).setup().get();
		pic.findViewById(R.id.left_btn).performClick();
		pic.findViewById(R.id.sure_btn).performClick();
		// Turning left and confirming returns result code 220 and rewrites the file in place, so
		// the 40-by-20 bitmap becomes 40 high.
		assertEquals(220, shadowOf(pic).getResultCode());
		assertEquals(40, BitmapFactory.decodeFile(FileUtils.PICFILEPATH + "a1/p4.jpg").getHeight());

		pic = buildActivity(DispalyPicActivity.class, open).setup().get();
		pic.findViewById(R.id.diplay_back).performClick();
		// Leaving by the back control returns 240 instead.
		assertEquals(240, shadowOf(pic).getResultCode());

		// With appid ../a1 the path leaves PICFILEPATH. The picture there keeps height 20 after
		// turning and saving, so the editor did not write outside its folder.
		String outside = FileUtils.PICFILEPATH + "../a1/p4.jpg";
		FileUtils.saveBitmapFromAllPath(outside, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		pic = buildActivity(DispalyPicActivity.class, open.putExtra("appid", "../a1")).setup().get();
		pic.findViewById(R.id.left_btn).performClick();
		pic.findViewById(R.id.sure_btn).performClick();
		assertEquals(20, BitmapFactory.decodeFile(outside).getHeight());
	}

	@Test
	public void crashOpensTheCrashScreenWhoseUploadSendsTheReportThenEndsTheApp() throws Exception {
		StandInServer.reset();
		SecurityManager before = System.getSecurityManager();
		// Permission checks pass but any exit throws, so the crash handler's attempt to end the
		// app can be observed while the test process keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			try {
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
				// Reaching this line means the handler returned without trying to exit.
				throw new AssertionError("the app goes on after a crash");
			} catch (SecurityException exit) {
			}
			Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			buildActivity(CrashActivity.class, crash).setup().get().findViewById(R.id.upload).performClick();
			try {
				// The condition never holds, so this loop ends only by a SecurityException from an
				// exit attempt, which comes once the server has answered, or by the helper's
				// timeout after 60 s.
				AppRun.until(() -> false);
			} catch (SecurityException exit) { // once the server has answered
			}
		} finally {
			// The previous security manager is restored in finally, so later tests run under it.
			System.setSecurityManager(before);
		}
		assertTrue(String.valueOf(StandInServer.state().crashReports.get(0).get("error")).contains("IllegalStateException: boom"));
	}

	@Test
	public void aWeChatShareMessageIsShown() {
		buildActivity(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_REQUEST, "show").putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "case C7")).setup();
		// The toast shows the extra info that the request carried.
		assertEquals("case C7", ShadowToast.getTextOfLatestToast());
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
