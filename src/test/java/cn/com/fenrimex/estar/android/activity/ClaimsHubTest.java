/*
 * Tests CpicClaimActivity as the login leaves it. hub() turns GPS on, logs in through
 * LandingActivity with ClaimsLoginTest's phone and code, builds the hub from the intent the login
 * started, and waits until the case number from StandInServer is shown. Each test then taps hub
 * buttons and checks which screen starts. Between taps it changes the seeded case kase, whose
 * fields the server answers from, to steer the routes.
 */
package cn.com.fenrimex.estar.android.activity;

import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.CODE;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.PHONE;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.await;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.awaitStarted;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.bean.GiveUpMessageVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;

import com.fenrimex.cmp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import standin.StandInServer;

/** The claims hub CpicClaimActivity: NewTask on entry, the case-status routes, its buttons, cancelling self-service. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsHubTest {

	/**
	 * The first seeded case, read straight from the server state. Changes made to it here show up
	 * in the server's next answers, and the server's changes show up in it.
	 */
	State.ClaimCase kase;

	@Before
	public void seed() {
		// A fresh seed before each test, so status changes and supplyInfo edits don't carry over.
		StandInServer.reset();
		kase = StandInServer.state().cases.get(0);
	}

	/** The hub as the login opens it (GPS on), once its NewTask has been answered. */
	static CpicClaimActivity hub() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LandingActivity landing = ClaimsLoginTest.landing();
		ClaimsLoginTest.login(landing, PHONE, CODE);
		Intent start = awaitStarted(landing);
		// Takes the login screen's pending for-result record off its queue; the hub is built from
		// the intent awaited above.
		shadowOf(landing).getNextStartedActivityForResult();
		final CpicClaimActivity a = Robolectric.buildActivity(CpicClaimActivity.class, start).setup().get();
		final String caseNo = StandInServer.state().cases.get(0).caseNo;
		// The case number appears only after the hub's NewTask has been answered.
		await(() -> caseNo.equals(((TextView) a.findViewById(R.id.id_number)).getText().toString()));
		return a;
	}

	/** The hub ignores a second tap on these buttons within a second. */
	static void tap(CpicClaimActivity a, int id) throws InterruptedException {
		// Sleeps 1001 ms, just over the one-second window, so each tap counts as a new one even
		// right after another.
		Thread.sleep(1001);
		a.findViewById(id).performClick();
	}

	static IntentForResult awaitStartedForResult(final CpicClaimActivity a) throws Exception {
		// The hub starts screens after asynchronous requests, so the test polls until a start has
		// been recorded.
		await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void hubTakesTheTaskAndSelfSurveyOpensTheCamera() throws Exception {
		CpicClaimActivity a = hub();
		// Taking the task leaves the server status at "1" and stores the task in the local
		// database.
		assertEquals("1", kase.taskStatus);
		assertTrue(new NewDBhelp(a).isExistsTask(kase.taskSerialNo, kase.caseNo));
		tap(a, R.id.self_compensation_layout);
		// The confirmation dialog names the case by its last four characters.
		await(() -> dialogText() != null && dialogText().contains(kase.caseNo.substring(kase.caseNo.length() - 4)));
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The camera is started for result with request code 12, carrying the case's task.
		assertEquals(12, camera.requestCode);
		assertEquals(kase.caseNo, ((ReturnNewTaskVO) camera.intent.getSerializableExtra("returnNewTask")).getCaseNo());
	}

	@Test
	public void caseStatusRoutesToTheScreenItNames() throws Exception {
		// Task type "0" sends the self-service button to the reshoot camera instead of the first
		// camera.
		kase.taskType = "0";
		CpicClaimActivity a = hub();
		tap(a, R.id.self_compensation_layout);
		assertEquals(ReshootCameraActivity.class.getName(), awaitStartedForResult(a).intent.getComponent().getClassName());
		tap(a, R.id.reshoot_documents_layout);
		assertEquals(DocumentsCameraActivity.class.getName(), awaitStartedForResult(a).intent.getComponent().getClassName());
		// With supplyInfo holding only a type "08" document, the reshoot button leads to
		// Claims_One, with picslength 0.
		State.Doc accident = new State.Doc();
		accident.picType = "08";
		kase.supplyInfo.clear();
		kase.supplyInfo.add(accident);
		tap(a, R.id.reshoot_documents_layout);
		Intent claim = awaitStartedForResult(a).intent;
		assertEquals(Claims_One.class.getName(), claim.getComponent().getClassName());
		assertEquals(0, claim.getSerializableExtra("picslength"));
		// a submitted case: the documents camera, or with pictures still to upload that screen alone
		kase.taskType = "2";
		tap(a, R.id.reshoot_documents_layout);
		assertEquals(DocumentsCameraActivity.class.getName(), awaitStartedForResult(a).intent.getComponent().getClassName());
		// A tb_image row with picState '0' for this task counts as a picture still to upload.
		a.openOrCreateDatabase(NewDBhelp.DB_NAME, 0, null).execSQL("insert into tb_image (taskSerialno, caseNo, picState) values (?, ?, '0')",
				new Object[] { kase.taskSerialNo, kase.caseNo });
		// Empties the shadow's queue of started screens so the next check sees only what the
		// following tap starts.
		while (shadowOf(a).getNextStartedActivity() != null) {}
		tap(a, R.id.reshoot_documents_layout);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(UploadPicturesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The upload screen is the only screen started this time.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void abandonOpensItsScreenAndMyCaseWantsPhotos() throws Exception {
		CpicClaimActivity a = hub();
		tap(a, R.id.abandon_claim_layout);
		Intent abandon = awaitStartedForResult(a).intent;
		assertEquals(AbandonClaimsActivity.class.getName(), abandon.getComponent().getClassName());
		// GiveUpMessage is built from the server's giveUpMessage. isSubmit is read with default
		// true, so the false here was set by the hub.
		assertEquals(kase.giveUpMessage.get("policyNo"), ((GiveUpMessageVO) abandon.getSerializableExtra("GiveUpMessage")).getPolicyNo());
		assertFalse(abandon.getBooleanExtra("isSubmit", true));
		a.findViewById(R.id.my_case_layout).performClick();
		// My-case for a case with no photos answers with a dialog rather than a screen.
		assertEquals(" 案件暂未拍照", dialogText());
	}

	@Test
	public void cancellingSelfServiceSendsTheReasonAndCloses() throws Exception {
		CpicClaimActivity a = hub();
		a.findViewById(R.id.cancel_case_btn).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Picks a reason option and then presses cancel. The server records reason "2" and moves
		// the case to status "8".
		dialog.findViewById(R.id.ll_czfs).performClick();
		dialog.findViewById(R.id.bt_qxzz).performClick();
		await(() -> "取消自助成功，稍后我们的查勘人员将与您联系。".equals(dialogText()));
		assertEquals("2", kase.backP17.get("reason"));
		assertEquals("8", kase.taskStatus);
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(a.isFinishing());
		// The hub closes with result code 1 after the success dialog is confirmed.
		assertEquals(1, shadowOf(a).getResultCode());
	}
}
