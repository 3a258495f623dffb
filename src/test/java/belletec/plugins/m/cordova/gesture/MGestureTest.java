/*
 * Drives the gesture plugin through PluginHost. Each test calls an action, opens the screen that
 * call started with Robolectric, and draws patterns on the screen's 3x3 grid by sending touch
 * events. It then hands the finished screen's result back to the host so the pending
 * PluginHost.Answer completes. The pattern is kept in the "GesturePassword" shared preferences
 * under the same number ME passes first. store() writes it there directly through
 * MGestureEditActivity.encode, so the verify and clear tests don't have to draw it.
 */
package belletec.plugins.m.cordova.gesture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import org.apache.cordova.PluginResult;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import belletec.PluginHost;
import belletec.plugins.RES;

/** MGesture: the edit and verify screens opened by the host's plugin, and the stored gesture. */
@RunWith(RobolectricTestRunner.class)
public class MGestureTest {
	/**
	 * Argument array for every call: its first element is the preference key for the pattern, and
	 * hasGesture with any other first element answers "false".
	 */
	private static final String ME = "['13800001234',null]";
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		// A new host before each test, closed again after it.
		host = new PluginHost();
	}

	@After
	public void closeHost() {
		host.close();
	}

	@Test
	public void editGestureStoresThePatternDrawnTwice() throws Exception {
		PluginHost.Answer answer = host.call("MGesture", "editGesture", ME);
		// open() first checks that the editGesture call started this screen, and only then builds
		// it.
		Activity edit = open(MGestureEditActivity.class);
		// Three points are one short of the four the tip asks for, so this drawing is refused and
		// nothing is stored.
		draw(edit, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", tip(edit));
		draw(edit, 0, 1, 2, 5);
		// A valid but different second drawing (0-3-6-7 against 0-1-2-5) is refused with the
		// mismatch tip. The first pattern is kept, so one more matching drawing below is enough to
		// finish.
		draw(edit, 0, 3, 6, 7);
		assertEquals("与上一次绘制不一致，请重新绘制", tip(edit));
		draw(edit, 0, 1, 2, 5);
		assertTrue(PluginHost.ok(result(edit, answer)));
		// After the edit, hasGesture answers with the text "true" for this number.
		assertEquals("true", host.call("MGesture", "hasGesture", ME).await().getStrMessage());
		assertEquals("false", host.call("MGesture", "hasGesture", "['other']").await().getStrMessage());
	}

	@Test
	public void verifyGestureAcceptsTheStoredPattern() throws Exception {
		store();
		PluginHost.Answer answer = host.call("MGesture", "verifyGesture", ME);
		Activity verify = open(MGestureVerifyActivity.class);
		// The phone number from ME is shown with its middle four digits replaced by stars.
		assertEquals("138****1234", ((TextView) verify.findViewById(RES.id("text_phone_number"))).getText().toString());
		// Points 0, 1, 4 and 8 match the "0148" that store() encoded, so the first drawing ends
		// the screen with success.
		draw(verify, 0, 1, 4, 8);
		assertTrue(PluginHost.ok(result(verify, answer)));
	}

	@Test
	public void verifyGestureFailsAfterFiveWrongTries() throws Exception {
		store();
		PluginHost.Answer answer = host.call("MGesture", "verifyGesture", ME);
		Activity verify = open(MGestureVerifyActivity.class);
		// Each wrong drawing lowers the count in the tip, from 4 down to 1. The fifth wrong one
		// finishes the screen with a failure result instead of another tip.
		for (int i = 4; i > 0; i--) {
			draw(verify, 2, 4, 6, 7);
			assertEquals("密码错误，还可以再输入" + i + "次", tip(verify));
		}
		draw(verify, 2, 4, 6, 7);
		PluginResult r = result(verify, answer);
		assertFalse(PluginHost.ok(r));
		assertEquals("手势密码错误次数过多", r.getStrMessage());
	}

	@Test
	public void clearGestureRemovesItAndVerifyThenOpensNothing() throws Exception {
		store();
		assertTrue(PluginHost.ok(host.call("MGesture", "clearGesture", ME).await()));
		assertEquals("false", host.call("MGesture", "hasGesture", ME).await().getStrMessage());
		// With no stored pattern, verifyGesture starts no screen at all.
		host.call("MGesture", "verifyGesture", ME);
		assertNull(host.started());
	}

	private void store() {
		// The pattern string uses the grid's point numbers, so "0148" is the drawing 0, 1, 4, 8
		// encoded with the phone number.
		host.main.getSharedPreferences("GesturePassword", 0).edit()
				.putString("13800001234", MGestureEditActivity.encode("13800001234", "0148")).commit();
	}

	private Activity open(Class<? extends Activity> screen) {
		Intent intent = host.started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() and visible() lay the grid out with a real size, which draw() needs to place its
		// touches.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		PluginHost.idle();
		return activity;
	}

	/** Hands the finished screen's result back to the host, as Android does; the plugin's answer. */
	private PluginResult result(Activity screen, PluginHost.Answer answer) throws Exception {
		assertTrue(screen.isFinishing());
		// Delivers the request intent, result code and result data to host.main's
		// onActivityResult, which is the only way the plugin learns the outcome.
		shadowOf(host.main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return answer.await();
	}

	private static String tip(Activity screen) {
		return ((TextView) screen.findViewById(RES.id("text_tip"))).getText().toString();
	}

	/** Drags a finger over the points (0..8, row by row) of the screen's gesture grid. */
	private static void draw(Activity screen, int... points) {
		View grid = ((ViewGroup) screen.findViewById(RES.id("gesture_container"))).getChildAt(0);
		// The grid is square and centred inside the view. For example, a 900x1200 view gives cell
		// 300, left 0 and top 150.
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		float left = (grid.getWidth() - cell * 3) / 2f, top = (grid.getHeight() - cell * 3) / 2f;
		// The loop runs one step more than there are points: DOWN on the first point, MOVE on each
		// later one, and a final UP on the last point again. For example, draw(0,1,2) sends
		// DOWN@0, MOVE@1, MOVE@2, UP@2.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Point p lies at column p%3 and row p/3, touched at the cell centre. For example, p=5
			// gives x = left + 2.5*cell and y = top + 1.5*cell.
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + cell * (p % 3 + .5f), top + cell * (p / 3 + .5f), 0));
		}
		PluginHost.idle();
	}
}
