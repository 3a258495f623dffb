/*
 * Walks the app by touch on a 360 x 740 dp screen with native graphics, so views are really
 * measured and laid out: splash, welcome pages, the web page's links into native screens, token
 * entry, login and each of the hub's buttons. Each screen is built by hand from the intent the
 * previous one started. touch sends a down and an up at a control's centre through its root view
 * and fails unless the control's own touch listener received them. shown, shownDialog and touch
 * all run check, which fails for any visible, used view with an id that has zero size or, outside
 * scrolling containers, extends past the display.
 */
package cn.com.fenrimex.estar.android.activity;

import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.CODE;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.PHONE;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.await;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.activity.WelcomeActivity;
import com.fenrimex.cmp.cordova.plugin.PluginHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: every control and text on each
 * screen and dialog has a size, lies on the screen, and the touched ones answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Test
	public void fromTheStartEveryControlIsShownAndAnswersATouch() throws Exception {
		StandInServer.reset();
		Context app = RuntimeEnvironment.getApplication();
		// Marks the GPS provider as enabled for screens that query the location service.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		com.fenrimex.cmp.activity.LoadingActivity splash = Robolectric.buildActivity(com.fenrimex.cmp.activity.LoadingActivity.class).setup().get();
		// Advancing the looper two seconds lets the splash screen's delayed start of the welcome
		// screen fire.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		((ViewPager) shown(welcome).findViewById(R.id.viewpager)).setCurrentItem(2);
		// The view with id 99 on the third welcome page leads on to MainActivity.
		touch(welcome.findViewById(99));
		assertTrue(shadowOf(welcome).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));

		PluginHost page = new PluginHost(); // the page's links into the native screens
		// Each row gives a plugin, an action and its JSON argument array, sent as the web page
		// would.
		String[][] links = { { "CPICSetting", "toIntro", "[]" }, { "CPICPicture", "takeOCRPicture", "[null,null,null,null,null,\"\"]" },
				{ "MGesture", "editGesture", "['13800001234',null]" }, { "MAmap", "PoiKeywordSearch", "['外滩','上海']" },
				{ "MAmap", "RouteKeyword", "['人民广场','上海','','外滩','上海','',2]" } };
		for (String[] link : links) {
			page.send(link[0], link[1], link[2]);
			// takeOCRPicture first shows a dialog, and only its take-photo button starts the
			// screen.
			if (link[1].equals("takeOCRPicture")) touch(shownDialog().findViewById(R.id.btn_take_photo));
			Intent screen = awaitStarted(page.main);
			// The screen class is loaded by the name in the intent, so every link is checked the
			// same way.
			ActivityController<? extends Activity> opened = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup();
			shown(opened.get());
			opened.close();
		}
		page.send("CPICSetting", "cpic_exit", "[]");
		touch(shownDialog().findViewById(R.id.exit_dialog_layout_cancel));
		// Sending the phone number to goToEstar_zzck starts the token entry screen, whose next
		// intent opens the login screen.
		page.send("CPICNative", "goToEstar_zzck", "[\"" + PHONE + "\"]");
		Intent entry = shadowOf(page.main).getNextStartedActivity();
		page.close();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, entry).setup().get();
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
		// A dialog is showing when the login screen comes up; it is dismissed before the screen
		// itself is checked.
		touch(shownDialog().findViewById(R.id.submit));
		shown(landing);
		type(landing.findViewById(R.id.et_phone_no), PHONE);
		type(landing.findViewById(R.id.et_authorization_code), CODE);
		touch(landing.findViewById(R.id.et_login));
		CpicClaimActivity hub = Robolectric.buildActivity(CpicClaimActivity.class, awaitStarted(landing)).setup().get();
		// A non-empty id_number shows that the hub's data has arrived.
		await(() -> ((TextView) hub.findViewById(R.id.id_number)).getText().length() > 0);
		shown(hub);

		touch(hub.findViewById(R.id.service_guide_btn));
		ServiceGuideActivity guide = Robolectric.buildActivity(ServiceGuideActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
		touch(shown(guide).findViewById(R.id.next));
		assertTrue(guide.isFinishing());

		touch(hub.findViewById(R.id.my_case_layout));
		// Tapping my case on this fresh case brings up a dialog, which is confirmed with submit.
		touch(shownDialog().findViewById(R.id.submit));

		touch(hub.findViewById(R.id.cancel_case_btn));
		Dialog cancel = ShadowDialog.getLatestDialog();
		// In the cancel-case dialog, ll_czfs is tapped and then bt_whhl, which must close it.
		touch(shownDialog().findViewById(R.id.ll_czfs));
		touch(cancel.findViewById(R.id.bt_whhl));
		assertFalse(cancel.isShowing());

		touch(hub.findViewById(R.id.self_compensation_layout));
		// Waits for the dialog that has an exit_ button, and its button opens the camera screen.
		await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.exit_) != null);
		touch(shownDialog().findViewById(R.id.exit_));
		shown(Robolectric.buildActivity(CameraActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get());

		// Empties the queue of intents started for a result, so the next read finds the one opened
		// by abandon claim.
		while (shadowOf(hub).getNextStartedActivityForResult() != null) {}
		touch(hub.findViewById(R.id.abandon_claim_layout));
		Intent abandon = ClaimsHubTest.awaitStartedForResult(hub).intent;
		assertEquals(AbandonClaimsActivity.class.getName(), abandon.getComponent().getClassName());
		shown(Robolectric.buildActivity(AbandonClaimsActivity.class, abandon).setup().get());

		touch(hub.findViewById(R.id.back_layout));
		assertTrue(hub.isFinishing());
	}

	/** Checks that every control and text shown in the window has a size and lies on the screen. */
	static View shown(Activity a) {
		ShadowLooper.idleMainLooper();
		check(a.getWindow().getDecorView(), true);
		return a.getWindow().getDecorView();
	}

	static Dialog shownDialog() {
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("a dialog shows", d != null && d.isShowing());
		check(d.getWindow().getDecorView(), true);
		return d;
	}

	static void check(View v, boolean placed) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Used means clickable, editable, or showing text; layout-only views with no text are not
		// checked.
		boolean used = v.isClickable() || v instanceof EditText || v instanceof TextView && ((TextView) v).getText().length() > 0;
		if (used && v.getId() != View.NO_ID) {
			String name = name(v);
			assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
			if (placed) {
				int[] p = new int[2];
				v.getLocationOnScreen(p);
				int w = v.getResources().getDisplayMetrics().widthPixels, h = v.getResources().getDisplayMetrics().heightPixels;
				// Example: on a display 1080 px wide, a view at x 1000 that is 100 px wide ends at
				// 1100 and fails.
				assertTrue(name + " lies off the screen", p[0] >= 0 && p[1] >= 0 && p[0] + v.getWidth() <= w && p[1] + v.getHeight() <= h);
			}
		}
		if (v instanceof ViewGroup) {
			// Children of scrolling views can lie off the screen by design, so below them only
			// sizes are checked, not positions.
			boolean scrolls = v instanceof ScrollView || v instanceof AdapterView || v instanceof ViewPager;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), placed && !scrolls);
		}
	}

	static String name(View v) {
		try {
			// Ids with no resource entry, such as 99, throw here and fall back to a numeric name.
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "view " + v.getId();
		}
	}

	/** A tap at the control's centre, through its window as a finger gives it; it must reach the control. */
	static void touch(View v) throws InterruptedException {
		// The hub accepts only one tap per second, so touches on it wait just over a second.
		if (v.getContext() instanceof CpicClaimActivity) Thread.sleep(1001); // the hub takes one tap a second
		ShadowLooper.idleMainLooper();
		check(v.getRootView(), true);
		final boolean[] reached = { false };
		// Returning false leaves the event to the view's own handling, so the tap still triggers
		// its click.
		v.setOnTouchListener((view, e) -> {
			reached[0] = true;
			return false;
		});
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Window coordinates match those of events dispatched to the root view; for example a 200
		// x 48 view at (40, 100) is tapped at (140, 124).
		float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		v.setOnTouchListener(null);
		assertTrue(name(v) + " is not reached by a touch", reached[0]);
		ShadowLooper.idleMainLooper();
	}

	static void type(View field, String text) throws InterruptedException {
		touch(field);
		// Appending one character at a time fires the text watchers once per key, as real typing
		// would.
		for (char c : text.toCharArray()) ((EditText) field).append(String.valueOf(c)); // key by key, as a keyboard types
	}
}
