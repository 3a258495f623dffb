package belletec.plugins.m.cordova.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import belletec.PluginHost;
import belletec.plugins.RES;

/** B5 MGesture: the edit and verify screens through the host's plugin, and the stored gesture. */
@RunWith(RobolectricTestRunner.class)
public class MGestureTest {
	private static final String NAME = "13800001234";
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		host = new PluginHost();
	}

	@Test
	public void editGestureStoresThePatternDrawnTwice() throws Exception {
		PluginHost.Answer answer = host.call("MGesture", "editGesture", "['" + NAME + "']");
		Activity edit = open(MGestureEditActivity.class);
		draw(edit, 0, 1, 2, 5);
		assertEquals("请再次绘制解锁图案", tip(edit));
		draw(edit, 0, 1, 2, 5);
		PluginResult r = returnResult(edit, answer);
		assertTrue(PluginHost.Answer.ok(r));
		assertEquals("true", host.call("MGesture", "hasGesture", "['" + NAME + "']").await().getStrMessage());
		assertEquals("false", host.call("MGesture", "hasGesture", "['someone else']").await().getStrMessage());
	}

	@Test
	public void editRefusesShortAndDifferentPatterns() throws Exception {
		host.call("MGesture", "editGesture", "['" + NAME + "']");
		Activity edit = open(MGestureEditActivity.class);
		draw(edit, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", tip(edit));
		draw(edit, 0, 1, 2, 5);
		draw(edit, 0, 3, 6, 7);
		assertEquals("与上一次绘制不一致，请重新绘制", tip(edit));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void verifyGestureAcceptsTheStoredPattern() throws Exception {
		store("0148");
		PluginHost.Answer answer = host.call("MGesture", "verifyGesture", "['" + NAME + "',null]");
		Activity verify = open(MGestureVerifyActivity.class);
		assertEquals("138****1234", ((TextView) verify.findViewById(RES.id("text_phone_number"))).getText().toString());
		draw(verify, 0, 1, 4, 8);
		assertTrue(PluginHost.Answer.ok(returnResult(verify, answer)));
	}

	@Test
	public void verifyGestureFailsAfterFiveWrongTries() throws Exception {
		store("0148");
		PluginHost.Answer answer = host.call("MGesture", "verifyGesture", "['" + NAME + "',null]");
		Activity verify = open(MGestureVerifyActivity.class);
		for (int i = 1; i < 5; i++) {
			draw(verify, 2, 4, 6, 7);
			assertEquals("密码错误，还可以再输入" + (5 - i) + "次", tip(verify));
		}
		draw(verify, 2, 4, 6, 7);
		PluginResult r = returnResult(verify, answer);
		assertFalse(PluginHost.Answer.ok(r));
		assertEquals("手势密码错误次数过多", r.getStrMessage());
	}

	@Test
	public void verifyScreenOffersForgetAndOtherAccount() throws Exception {
		store("0148");
		String[][] links = { { "text_forget_gesture", "forget" }, { "text_other_account", "other" } };
		for (String[] link : links) {
			PluginHost.Answer answer = host.call("MGesture", "verifyGesture", "['" + NAME + "','']");
			Activity verify = open(MGestureVerifyActivity.class);
			verify.findViewById(RES.id(link[0])).performClick();
			assertEquals(link[1], returnResult(verify, answer).getStrMessage());
		}
	}

	@Test
	public void clearGestureRemovesItAndVerifyThenOpensNothing() throws Exception {
		store("0148");
		assertTrue(PluginHost.Answer.ok(host.call("MGesture", "clearGesture", "['" + NAME + "']").await()));
		assertEquals("false", host.call("MGesture", "hasGesture", "['" + NAME + "']").await().getStrMessage());
		host.call("MGesture", "verifyGesture", "['" + NAME + "',null]");
		assertNull(shadowOf(host.main).getNextStartedActivity());
	}

	private void store(String pattern) {
		host.main.getSharedPreferences("GesturePassword", 0).edit()
				.putString(NAME, MGestureEditActivity.encode(NAME, pattern)).commit();
	}

	private <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(host.main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		PluginHost.idle();
		return activity;
	}

	/** Finishes the screen's result into the host, as Android does; returns the plugin's answer. */
	private PluginResult returnResult(Activity screen, PluginHost.Answer answer) throws Exception {
		assertTrue(screen.isFinishing());
		ShadowActivity s = shadowOf(screen);
		shadowOf(host.main).receiveResult(screen.getIntent(), s.getResultCode(), s.getResultIntent());
		return answer.await();
	}

	private static String tip(Activity screen) {
		return ((TextView) screen.findViewById(RES.id("text_tip"))).getText().toString();
	}

	/** Drags a finger over the given points (0..8, row by row) of the screen's gesture grid. */
	private static void draw(Activity screen, int... points) {
		View grid = ((ViewGroup) screen.findViewById(RES.id("gesture_container"))).getChildAt(0);
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		float left = (grid.getWidth() - cell * 3) / 2f, top = (grid.getHeight() - cell * 3) / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0));
		}
		PluginHost.idle();
	}
}
