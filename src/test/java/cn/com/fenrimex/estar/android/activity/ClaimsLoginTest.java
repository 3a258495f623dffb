/*
 * Tests the two ways into the claims hub under Robolectric: a token passed from MainActivity's
 * deep link to LoadingActivity, and a phone number plus authorization code typed into
 * LandingActivity. Each test starts from a freshly reset StandInServer, drives the screens, then
 * reads the intents they start and the dialogs or toasts they show. Requests run on real threads,
 * so await alternates short sleeps with draining the main looper until a condition holds.
 * awaitStarted and dialogText build on await, and ClaimsScreensTest and ScreenWalkTest reuse all
 * three helpers along with PHONE and CODE.
 */
package cn.com.fenrimex.estar.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.fenrimex.estar.view.GlobalProgressDialog;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.utils.JumpUtil;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Token entry LoadingActivity and phone + code login LandingActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsLoginTest {

	/**
	 * The first test expects the first seeded user's mobile to equal PHONE, and the server accepts
	 * CODE for it while refusing other codes.
	 */
	static final String PHONE = "13800138000", CODE = "246810";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// Clears server state before every test, so sessions and cases added by one test are not
		// seen by the next.
		StandInServer.reset();
	}

	/** Runs the main looper until done holds (requests run on real threads). */
	static void await(Callable<Boolean> done) throws Exception {
		// The 60 s deadline is checked only after the condition has failed, so a condition that
		// already holds returns at once without idling the looper.
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
			// Idling after the sleep runs whatever the worker threads posted to the main thread,
			// which is where the screens start activities and show dialogs.
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent awaitStarted(final Activity a) throws Exception {
		// The condition uses peek so the intent stays queued; the get on the next line then takes
		// it off the queue and returns it.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Yields null when there is no dialog, when it is hidden, or when it has no message_body
		// view, so an await comparing text with equals keeps polling instead of throwing.
		return d != null && d.isShowing() && d.findViewById(R.id.message_body) != null
				? ((TextView) d.findViewById(R.id.message_body)).getText().toString() : null;
	}

	@Test
	public void deepLinkWithTokenLogsInAndOpensTheHub() throws Exception {
		// Registers tok-1 as a live session for the first seeded user, so LoadingActivity's token
		// check succeeds.
		StandInServer.state().sessions.put("tok-1", StandInServer.state().users.get(0).loginName);
		TokenUtil.setAccessToken("tok-1");
		Intent link = new Intent(app, MainActivity.class).setData(Uri.parse("fenrimex://zzck/open?caseNo=C1"));
		// setup runs MainActivity through resume, and with ISJUMP set it has already started its
		// next screen by then, so the next line reads that intent without waiting.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link.putExtra(JumpUtil.ISJUMP, true)).setup();
		Intent start = shadowOf(main.get()).getNextStartedActivity();
		main.close();
		assertEquals("tok-1", start.getStringExtra("accessToken"));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
		Intent hub = awaitStarted(loading);
		assertEquals(CpicClaimActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals(PHONE, hub.getStringExtra("mobile"));
		// After handing over to the hub, the loading screen finishes itself.
		assertTrue(loading.isFinishing());
	}

	@Test
	public void missingOrUnknownTokenFallsBackToTheLogin() throws Exception {
		LoadingActivity none = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// With no token, LandingActivity is started during setup, before any request, so no await
		// is needed.
		assertEquals(LandingActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		// A second read from the queue must come back empty, which shows that exactly one screen
		// was started.
		assertNull("one login screen, not two", shadowOf(none).getNextStartedActivity());
		Intent stale = new Intent(app, LoadingActivity.class).putExtra("accessToken", "expired");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, stale).setup().get();
		// With an unknown token, the fallback only happens after the server answers, hence
		// awaitStarted.
		assertEquals(LandingActivity.class.getName(), awaitStarted(loading).getComponent().getClassName());
	}

	static LandingActivity landing() {
		return Robolectric.buildActivity(LandingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)).setup().get();
	}

	static void login(Activity a, String phone, String code) {
		((EditText) a.findViewById(R.id.et_phone_no)).setText(phone);
		((EditText) a.findViewById(R.id.et_authorization_code)).setText(code);
		// Each call overwrites both fields before tapping, so only the field made invalid in a
		// given call triggers the refusal.
		a.findViewById(R.id.et_login).performClick();
	}

	@Test
	public void phoneAndCodeLogInAndOpenTheHub() throws Exception {
		LandingActivity a = landing();
		// The login button starts out disabled on an empty form.
		assertFalse(a.findViewById(R.id.et_login).isEnabled());
		login(a, PHONE, CODE);
		Intent hub = awaitStarted(a);
		assertEquals(CpicClaimActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals(PHONE, hub.getStringExtra("mobile"));
		assertEquals(CODE, hub.getStringExtra("validCode"));
	}

	@Test
	public void emptyOrShortInputIsRefusedBeforeAnyRequest() {
		LandingActivity a = landing();
		// A five-digit code with a valid phone; the following calls make code and phone invalid in
		// turn while keeping the other field valid, so each toast reflects exactly one rule.
		login(a, PHONE, CODE.substring(0, 5));
		assertEquals("授权码必须为6位数字！", ShadowToast.getTextOfLatestToast());
		login(a, PHONE, "");
		assertEquals("授权码不能为空！", ShadowToast.getTextOfLatestToast());
		login(a, "1380013800", CODE);
		assertEquals("手机号必须为11位数字！", ShadowToast.getTextOfLatestToast());
		login(a, "", CODE);
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		// Since no progress dialog was ever shown and no screen was started, none of the four taps
		// reached the network.
		assertFalse(ShadowDialog.getLatestDialog() instanceof GlobalProgressDialog);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void wrongCodeIsRefusedByTheServer() throws Exception {
		LandingActivity a = landing();
		// The code 135790 differs from CODE, so the server rejects it and the error appears in a
		// dialog rather than a toast.
		login(a, PHONE, "135790");
		await(() -> "手机号或授权码错误".equals(dialogText()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
