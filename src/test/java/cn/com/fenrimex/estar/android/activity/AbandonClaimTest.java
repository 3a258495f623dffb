/*
 * Exercises AbandonClaimsActivity started with the extras built by start(). The main test walks
 * the commit checks in order: ID front photo, ID back photo, then signature. It supplies each
 * missing piece when the toast asks for it, then checks the submission StandInServer received and
 * the case status that results. idPhoto plants photos the way the ID camera leaves them, and
 * signing reuses ClaimStepsTest.sign. Two more tests cover the locked view of a submitted abandon
 * and the full-width to ASCII converter.
 */
package cn.com.fenrimex.estar.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.bean.GiveUpMessageVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;

import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Giving up the claim, AbandonClaimsActivity as the hub starts it. */
@RunWith(RobolectricTestRunner.class)
public class AbandonClaimTest {

	@Test
	public void checksIdPhotosAndSignatureThenGivesUpTheClaim() throws Exception {
		// Resets the server and stores the login code, which the submission below needs.
		ClaimStepsTest.loggedIn();
		AbandonClaimsActivity screen = start(false);
		// The statement text uses the accident time as year, month and day only, together with the
		// report number from GiveUpMessage.
		assertTrue(((TextView) screen.findViewById(R.id.tv_abandon)).getText().toString()
				.contains("于 2016 年 05 月 04 日发生事故,报案号: R100"));
		screen.findViewById(R.id.abandonClaim_tackPicker).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(AbandonClaimsCameraActivity.class.getName(), camera.getComponent().getClassName());
		// The take-photo button asks the ID camera for picture type 0.
		assertEquals(0, camera.getIntExtra("picType", -1));

		Button commit = (Button) screen.findViewById(R.id.abandonclaims_btn_commit);
		commit.performClick();
		// The first missing piece is reported first; nothing has been sent yet.
		assertEquals("请您完善身份证正面信息", ShadowToast.getTextOfLatestToast());
		idPhoto(screen, "front");
		// The camera's return is replayed with result code 0 and no data, after the photo row has
		// been written.
		shadowOf(screen).receiveResult(camera, 0, null);
		commit.performClick();
		assertEquals("请您完善身份证反面信息", ShadowToast.getTextOfLatestToast());
		idPhoto(screen, "behind");
		shadowOf(screen).receiveResult(camera, 0, null);
		commit.performClick();
		assertEquals("请您完善电子签名信息", ShadowToast.getTextOfLatestToast());
		// No save request reaches the server while any check fails.
		assertNull(StandInServer.state().lastSaveTask);

		ClaimStepsTest.sign(screen, R.id.abandonclaims_btn_qianm);
		commit.performClick();
		// The submission runs asynchronously, and the MessageDialog appears only once it is
		// answered, so the test polls for it.
		ClaimsLoginTest.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Map<String, Object> sent = StandInServer.state().lastSaveTask;
		// Giving up is sent as optType "3" with tid "6011". The claim in ClaimStepsTest uses "2"
		// and "6010".
		assertEquals("3", sent.get("optType"));
		JSONObject signed = new JSONObject((String) sent.get("encData"));
		assertEquals("6011", signed.getString("tid"));
		// Entry "13" of the signed data is a JSON string holding the statement. Its accident time
		// has lost the clock part.
		JSONObject declaration = new JSONObject(signed.getJSONObject("data").getString("13"));
		assertEquals("2016年05月04日", declaration.getString("accidentTime"));
		// The second xsltImage entry carries a Base64 image, checked only for being longer than
		// 100 characters.
		assertTrue(declaration.getJSONArray("xsltImage").getJSONObject(1).getString("imageBase64").length() > 100);
		assertTrue(signed.getJSONObject("data").getString("14").contains("11010519491231002X"));
		// On the server, the case's status becomes "8" after the give-up.
		assertEquals("8", StandInServer.state().claimCase(ClaimStepsTest.CASE).taskStatus);
		// Confirming the result dialog closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aSubmittedAbandonIsShownLocked() {
		// When isSubmit is true, the take-photo button shows the submitted text and neither commit
		// nor sign can be clicked.
		AbandonClaimsActivity screen = start(true);
		assertEquals("放弃索赔已提交", ((Button) screen.findViewById(R.id.abandonClaim_tackPicker)).getText().toString());
		assertFalse(screen.findViewById(R.id.abandonclaims_btn_commit).isClickable());
		assertFalse(screen.findViewById(R.id.abandonclaims_btn_qianm).isClickable());
	}

	@Test
	public void fullWidthCharactersBecomeAscii() {
		assertEquals("车牌号:A1! x", AbandonClaimsActivity.ToDBC("车牌号：Ａ１！\u3000x"));
	}

	static AbandonClaimsActivity start(boolean submitted) {
		// The accident time has seconds here; the screen shows and sends only the date part.
		GiveUpMessageVO message = new GiveUpMessageVO();
		message.setUnitName("上海");
		message.setCarMark("沪A12345");
		message.setPolicyNo("P100");
		message.setAccidentTime("2016-05-04 13:07:45");
		message.setNotificationno("R100");
		message.setDriverName("李四");
		message.setName("张三");
		message.setPhoneNo("13800138000");
		message.setCertificateNo("11010519491231002X");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbandonClaimsActivity.class);
		// The same task the claim steps get, so the case number matches CASE on the server.
		intent.putExtra("returnNewTask", ClaimStepsTest.task());
		intent.putExtra("GiveUpMessage", message);
		intent.putExtra("isSubmit", submitted);
		return Robolectric.buildActivity(AbandonClaimsActivity.class, intent).setup().get();
	}

	/** An ID photo as the ID camera leaves it: a JPEG in the zip folder and its row. */
	static void idPhoto(AbandonClaimsActivity screen, String side) throws Exception {
		// The file name is the case number, the side and ".jpg", and the database row records that
		// name for the side.
		String name = ClaimStepsTest.CASE + side + ".jpg";
		FileOutputStream out = new FileOutputStream(new FileUtils().getImageDataZipPath() + name);
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		new NewDBhelp(screen).addIdCardInfo(ClaimStepsTest.CASE, name, side);
	}
}
