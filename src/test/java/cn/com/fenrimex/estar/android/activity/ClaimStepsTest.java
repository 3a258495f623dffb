/*
 * Tests the three claim steps one activity at a time, each built from stepIntent with the extras
 * the previous step sends. Claims_One loads the claim from StandInServer and passes it on, and
 * Claims_Two forwards it. Claims_Three checks its form field by field, then signs and sends the
 * claim and leads to the picture upload. On back it saves a draft in the local database, which a
 * later Claims_Three restores. The static helpers here (CASE, task, stepIntent, loggedIn, sign)
 * are also used by AbandonClaimTest.
 */
package cn.com.fenrimex.estar.android.activity;

import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.bean.ClaimMessageVO;
import cn.com.fenrimex.estar.android.bean.ClaimThreeBean;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.IDCardUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;
import com.fenvavia.xinshoushu.SignatureAPI;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The claim steps Claims_One, Claims_Two, Claims_Three. */
@RunWith(RobolectricTestRunner.class)
public class ClaimStepsTest {

	@Test
	public void claimsOneShowsTheClaimFromTheServerAndGoesOn() throws Exception {
		loggedIn();
		// Claims_One gets no ClaimMessage and zero pictures; the claim it shows comes from the
		// server.
		Claims_One one = Robolectric.buildActivity(Claims_One.class, stepIntent(Claims_One.class, null, 0)).setup().get();
		final TextView carNo = (TextView) one.findViewById(R.id.tv_carNo2);
		// The fields are filled once the server answers, so the test waits for the car number
		// before reading anything else.
		await(() -> "沪A12345".equals(carNo.getText().toString()));
		assertEquals("100%", ((TextView) one.findViewById(R.id.ratio2)).getText().toString());
		// The fee is shown with a currency sign and two decimals, and the ratio as a percentage.
		assertEquals("￥1200.00", ((TextView) one.findViewById(R.id.fee2)).getText().toString());
		one.findViewById(R.id.btn_Next1).performClick();
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(Claims_Two.class.getName(), next.getComponent().getClassName());
		// The bank account loaded from the server travels on to Claims_Two in the ClaimMessage
		// extra.
		assertEquals("6222020200112233445", ((ClaimMessageVO) next.getSerializableExtra("ClaimMessage")).getAccount());
	}

	@Test
	public void claimsTwoPassesTheClaimOnToClaimsThree() {
		ClaimMessageVO claim = new ClaimMessageVO();
		claim.setCarMark("沪A12345");
		Claims_Two two = Robolectric.buildActivity(Claims_Two.class, stepIntent(Claims_Two.class, claim, 2)).setup().get();
		two.findViewById(R.id.btn_Next).performClick();
		Intent next = shadowOf(two).getNextStartedActivity();
		assertEquals(Claims_Three.class.getName(), next.getComponent().getClassName());
		assertEquals(CASE, ((ReturnNewTaskVO) next.getSerializableExtra("returnNewTask")).getCaseNo());
		// picslength is passed on as the same Integer, 2, that this step received.
		assertEquals(2, next.getSerializableExtra("picslength"));
		assertEquals("沪A12345", ((ClaimMessageVO) next.getSerializableExtra("ClaimMessage")).getCarMark());
	}

	@Test
	public void claimsThreeChecksTheFormThenSendsTheSignedClaim() throws Exception {
		loggedIn();
		ClaimMessageVO claim = new ClaimMessageVO();
		// A ratio of "0.7" goes out in the sent form as "70%".
		claim.setResponsibilityratio("0.7");
		final Claims_Three three = Robolectric.buildActivity(Claims_Three.class, stepIntent(Claims_Three.class, claim, 2))
				.setup().get();
		((CheckBox) three.findViewById(R.id.checkbox_claims_three)).setChecked(true);
		// field, a refused value, an accepted value, the toast the refused value gives
		Object[][] checks = {
				{ R.id.et_bankUserName, " ", "张三", "请您完善账户户名信息" },
				{ R.id.et_bank, "", "工商银行", "请您完善开户银行信息" },
				{ R.id.et_account, "62220212345678", "6222021234567890", "请您完善银行账户信息" },
				{ R.id.et_userName, "", "张三", "请您完善被保险人信息" },
				{ R.id.et_idNumber, "110105194912310021", "11010519491231002X", "请您完善证件号码信息" },
				{ R.id.et_evidenceMobile, "1380013800", "13800138000", "请您完善送交单证人手机信息" },
				{ R.id.et_address, "", "上海市浦东新区1号", "请您完善地址信息" } };
		// Each row sets the refused value, commits and expects its toast, then sets the accepted
		// value before the next row. The rows must stay in the screen's check order so that every
		// earlier field is already valid. Refusals include: a single space as the name, an account
		// of 14 digits where 16 passes, an ID that differs only in its last character, and a
		// 10-digit mobile number.
		for (Object[] check : checks) {
			((TextView) three.findViewById((Integer) check[0])).setText((String) check[1]);
			three.findViewById(R.id.btn_commit).performClick();
			assertEquals(check[3], ShadowToast.getTextOfLatestToast());
			((TextView) three.findViewById((Integer) check[0])).setText((String) check[2]);
		}
		// With every field valid, the signature is the last check left.
		three.findViewById(R.id.btn_commit).performClick();
		assertEquals("请您完善电子签名信息", ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.state().lastSaveTask);

		sign(three, R.id.btn_qianm);
		three.findViewById(R.id.btn_commit).performClick();
		// Sending is asynchronous, and the MessageDialog only appears after the server answers.
		await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Map<String, Object> sent = StandInServer.state().lastSaveTask;
		assertEquals("2", sent.get("optType"));
		JSONObject signed = new JSONObject((String) sent.get("encData"));
		assertEquals("6010", signed.getString("tid"));
		// Entry "13" of the signed data is the form as a JSON string. The claim set no province,
		// so the one sent comes from the screen's spinner.
		JSONObject form = new JSONObject(signed.getJSONObject("data").getString("13"));
		assertEquals("6222021234567890", form.getString("account"));
		assertEquals("70%", form.getString("ratio"));
		assertEquals("北京市", form.getString("province"));
		// The first signature's Base64 image is checked only for being longer than 100 characters.
		assertTrue(signed.getJSONArray("signatures").getJSONObject(0).getString("image").length() > 100);
		// Sending also saves the form locally under CASE.
		assertEquals("工商银行", new NewDBhelp(three).queryClaimThree(CASE).getBank());

		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		// Confirming the dialog starts the upload screen, with countpic taken from picslength,
		// which is 2.
		Intent upload = shadowOf(three).getNextStartedActivity();
		assertEquals(UploadPicturesActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(2, upload.getIntExtra("countpic", 0));
	}

	@Test
	public void claimsThreeKeepsTheDraftAndRestoresProvinceAndCity() {
		ClaimMessageVO claim = new ClaimMessageVO();
		claim.setAccountBankProvince("广东省");
		claim.setAccountBankCity("广州市");
		Claims_Three three = Robolectric.buildActivity(Claims_Three.class, stepIntent(Claims_Three.class, claim, 0))
				.setup().get();
		// Runs the queued main-looper work before the spinners are read. The city spinner is
		// checked only after that work has run.
		ShadowLooper.idleMainLooper();
		assertEquals("广东省", ((Spinner) three.findViewById(R.id.Spinner_province)).getSelectedItem());
		assertEquals("广州市", ((Spinner) three.findViewById(R.id.Spinner_city)).getSelectedItem());
		((TextView) three.findViewById(R.id.et_bank)).setText("建设银行");
		// The back key opens a dialog; confirming it finishes the screen, and the draft, including
		// the edited bank, is stored under CASE.
		three.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(three.isFinishing());

		ClaimThreeBean draft = new NewDBhelp(three).queryClaimThree(CASE);
		assertEquals("建设银行", draft.getBank());
		assertEquals("广州市", draft.getCity());
		// A new Claims_Three with an empty claim still shows the bank from the draft saved for the
		// same case.
		Claims_Three again = Robolectric.buildActivity(Claims_Three.class,
				stepIntent(Claims_Three.class, new ClaimMessageVO(), 0)).setup().get();
		assertEquals("建设银行", ((TextView) again.findViewById(R.id.et_bank)).getText().toString());
	}

	@Test
	public void idNumberRules() {
		// A lower-case x check character is accepted.
		assertTrue(IDCardUtils.isValidIDCard("11010519491231002x"));
		// The 15-digit form is accepted as well as the 18-digit one.
		assertTrue(IDCardUtils.isValidIDCard("110105491231002"));
		// The remaining three are refused: first two digits changed to 99, 13 in the month
		// position, and only 16 characters.
		assertFalse(IDCardUtils.isValidIDCard("99010519491231002X"));
		assertFalse(IDCardUtils.isValidIDCard("11010519491332002X"));
		assertFalse(IDCardUtils.isValidIDCard("1101051949123100"));
	}

	/** The seeded case of the stand-in server, as the hub holds it. */
	static final String CASE = "C3101201700000158";

	/**
	 * Builds a new task each time, so steps that change it don't affect each other.
	 */
	static ReturnNewTaskVO task() {
		ReturnNewTaskVO task = new ReturnNewTaskVO();
		task.setCaseNo(CASE);
		task.setTaskSerialNo("310120170000015801");
		task.setTaskStatus("1");
		task.setMobile("13800138000");
		return task;
	}

	/** The extras each step sends the next (and CpicClaimActivity sends Claims_One). */
	static Intent stepIntent(Class<?> step, ClaimMessageVO claim, int pics) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), step);
		intent.putExtra("returnNewTask", task());
		// picslength is always set, even as 0. ClaimMessage is set only for a non-null claim, so
		// Claims_One can be started without one.
		intent.putExtra("picslength", pics);
		if (claim != null) {
			intent.putExtra("ClaimMessage", claim);
		}
		return intent;
	}

	/** The server freshly seeded and the phone's code stored, as the login leaves it. */
	static void loggedIn() throws Exception {
		// Clears anything an earlier test sent, so lastSaveTask starts as null.
		StandInServer.reset();
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).addAttribute("validCode", "246810");
	}

	/** Draws a stroke on the signature pad of the open dialog and presses OK. */
	static void sign(Activity activity, int button) {
		// The button opens the signature pad dialog. Its pad and OK views are found by their
		// SignatureAPI tags inside the dialog's window.
		activity.findViewById(button).performClick();
		Dialog pad = ShadowDialog.getLatestDialog();
		View view = pad.getWindow().getDecorView().findViewWithTag(SignatureAPI.TAG_PAD);
		long t = SystemClock.uptimeMillis();
		// One stroke through three points, given as DOWN, MOVE and UP, leaves ink on the pad
		// before OK is pressed.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 90, 60, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 30, 0));
		pad.getWindow().getDecorView().findViewWithTag(SignatureAPI.TAG_OK).performClick();
	}
}
