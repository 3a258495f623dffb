/*
 * Opens the hub's secondary screens (case status, my case, service guide, abandon claim,
 * signature, Demo) and the application's screen list, checking what each shows and which screen
 * each opens. seed resets the server and holds its first case in kase; tests edit that live record
 * so the next request returns different data while a screen stays open. hub, tap and
 * awaitStartedForResult come from ClaimsHubTest, and await and dialogText from ClaimsLoginTest.
 * Some screens are built straight from the intent the hub started; others, such as
 * AbandonClaimActivity and Demo, are built without one.
 */
package cn.com.fenrimex.estar.android.activity;

import static cn.com.fenrimex.estar.android.activity.ClaimsHubTest.awaitStartedForResult;
import static cn.com.fenrimex.estar.android.activity.ClaimsHubTest.hub;
import static cn.com.fenrimex.estar.android.activity.ClaimsHubTest.tap;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.await;
import static cn.com.fenrimex.estar.android.activity.ClaimsLoginTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.application.EstarApplication;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;

import com.fenrimex.cmp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.State;
import standin.StandInServer;

/** Case status, my case, service guide, the abandon-claim, signature and demo screens. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsScreensTest {

	private State.ClaimCase kase;

	@Before
	public void seed() {
		StandInServer.reset();
		// kase is the server's own record, not a copy, so the field edits below change what the
		// next request returns.
		kase = StandInServer.state().cases.get(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void caseStatePollsTheStatusUntilTheCaseIsDone() throws Exception {
		// Sets this case's taskType to 2 before opening the hub; the test then builds
		// CaseStateActivity from the intent the hub starts for a result.
		kase.taskType = "2";
		CpicClaimActivity hub = hub();
		tap(hub, R.id.self_compensation_layout);
		ActivityController<CaseStateActivity> c = Robolectric.buildActivity(CaseStateActivity.class, awaitStartedForResult(hub).intent).setup();
		final CaseStateActivity s = c.get();
		await(() -> "等待服务专员处理".equals(text(s, R.id.subTitle)));
		assertEquals("服务电话:" + kase.taskStatusInfo.get("supervisorPhone"), text(s, R.id.phone_No));
		// Editing the status on the server and tapping manual refresh makes the screen fetch
		// again: status 2 changes the subtitle, and status 4 brings up the completion dialog.
		kase.taskStatusInfo.put("taskSubmitStatus", "2");
		s.findViewById(R.id.manual_refresh_btn).performClick();
		await(() -> "服务专员处理中".equals(text(s, R.id.subTitle)));
		kase.taskStatusInfo.put("taskSubmitStatus", "4");
		s.findViewById(R.id.manual_refresh_btn).performClick();
		await(() -> "案件已完成".equals(dialogText()));
		// Confirming the completion dialog finishes the status screen; the controller then
		// destroys it.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(s.isFinishing());
		c.destroy();
	}

	@Test
	public void myCaseShowsTheTakenPhotos() throws Exception {
		CpicClaimActivity hub = hub();
		// An empty file is enough, since only its path is stored and it serves as both picPath and
		// zipPath.
		File photo = new File(hub.getFilesDir(), "front.jpg");
		photo.createNewFile();
		SavePicVO p = new SavePicVO();
		p.setCaseNo(kase.caseNo); p.setTaskSerialNo(kase.taskSerialNo); p.setTaskStatus("1"); p.setOptType("1");
		p.setPicType("1"); p.setPicPath(photo.getPath()); p.setZipPath(photo.getPath()); p.setMobile(kase.mobile);
		p.setObjectName(kase.objectName); p.setLongitude("121.5"); p.setLatiude("31.2"); p.setPicName("front.jpg");
		// Saves the record to the local database, where MyCaseActivity looks for the case's
		// photos.
		new NewDBhelp(hub).addImage(p, "1");
		hub.findViewById(R.id.my_case_layout).performClick();
		MyCaseActivity my = Robolectric.buildActivity(MyCaseActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		assertEquals("全车照片左前方", text(my, R.id.hintTitle1));
		// A single stored photo gives the pager exactly one page.
		assertEquals(1, ((android.support.v4.view.ViewPager) my.findViewById(R.id.view_pager)).getAdapter().getCount());
		// The ll layout holds seven children even though only one photo is stored.
		assertEquals(7, ((LinearLayout) my.findViewById(R.id.ll)).getChildCount());
		my.findViewById(R.id.backbtn).performClick();
		assertTrue(my.isFinishing());
	}

	@Test
	public void serviceGuideLoadsTheAgreementPage() throws Exception {
		CpicClaimActivity hub = hub();
		hub.findViewById(R.id.service_guide_btn).performClick();
		ServiceGuideActivity g = Robolectric.buildActivity(ServiceGuideActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		// The page address is StandInServer's base address followed by this path.
		assertEquals(StandInServer.address() + "/claimsvc/public/zzck.html ",
				shadowOf((WebView) g.findViewById(R.id.webView)).getLastLoadedUrl());
		g.findViewById(R.id.next).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void abandonSignatureAndDemoScreensOpen() {
		AbandonClaimActivity abandon = Robolectric.buildActivity(AbandonClaimActivity.class).setup().get();
		((CheckBox) abandon.findViewById(R.id.checkBox)).setChecked(true);
		abandon.findViewById(R.id.ll_szqm).performClick();
		Intent sign = shadowOf(abandon).getNextStartedActivity();
		assertEquals(ElectronicSignatureActivity.class.getName(), sign.getComponent().getClassName());
		ElectronicSignatureActivity e = Robolectric.buildActivity(ElectronicSignatureActivity.class, sign).setup().get();
		e.findViewById(R.id.ll_sub).performClick();
		assertEquals(CpicClaimActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		Demo demo = Robolectric.buildActivity(Demo.class).setup().get();
		((TextView) demo.findViewById(R.id.accessToken)).setText(" tok ");
		demo.findViewById(R.id.et_login).performClick();
		Intent loading = shadowOf(demo).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertEquals("tok", loading.getStringExtra("accessToken"));
	}

	@Test
	public void goMainActivityKeepsTheFirstOpenScreenAndClosesTheRest() {
		EstarApplication app = (EstarApplication) RuntimeEnvironment.getApplication();
		Demo a = Robolectric.buildActivity(Demo.class).setup().get(), b = Robolectric.buildActivity(Demo.class).setup().get();
		app.addActivity(a);
		app.addActivity(b);
		// a is finished only after both screens were added, so the application's list still
		// contains it.
		a.finish(); // the user closes the first screen
		Demo c = Robolectric.buildActivity(Demo.class).setup().get();
		app.addActivity(c);
		// goMainActivity leaves b, the first screen still open, running and finishes c, which was
		// added after it.
		app.goMainActivity();
		assertFalse(b.isFinishing());
		assertTrue(c.isFinishing());
	}
}
