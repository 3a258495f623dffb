/*
 * Builds each view or dialog on one Robolectric activity and drives it through clicks and method
 * calls. The tests check what is shown, where navigation went and what was drawn. The menu's
 * behaviour depends on the stored loadingUrl and on TokenUtil's access token: the token decides
 * whether the personal entry leads to the login URL or the personal URL. Native graphics mode lets
 * the progress bar's pixels be read back from a real bitmap.
 */
package com.fenrimex.cmp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.dialog.MProgressDialog;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.TokenUtil;
import com.selnotro.baselib.util.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The menu dialog, the title bar, the address prompt, the page progress bar, the progress dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppViewsTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets a fresh activity that has
	 * been created, started and resumed.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void menuOpensOverTheBlurredPageAndSendsThePageWhereToGo() {
		SharePreferenceHelper.saveString(activity, "loadingUrl", "https://localhost/list.html?list=2");
		// With no token, the personal entry hands the login URL to the callback. went collects
		// each URL the menu passes on.
		TokenUtil.removeAccessToken();
		List<String> went = new ArrayList<String>();
		ViewMore menu = new ViewMore(activity, R.style.Dialog_Fullscreen);
		menu.showDialog(activity, went::add);
		assertTrue(menu.isShowing());
		assertTrue(menu.findViewById(R.id.id_cancel).getBackground() != null);
		assertTrue(menu.findViewById(R.id.id_share).hasOnClickListeners()); // a list page can be shared
		menu.findViewById(R.id.id_personal).performClick();
		assertFalse(menu.isShowing());

		// With token T1, the same entry passes the personal URL instead, which is the second entry
		// expected in went.
		TokenUtil.setAccessToken("T1");
		menu.showDialog(activity, went::add);
		menu.findViewById(R.id.id_personal).performClick();
		// The phone entry starts a dial intent and does not call the callback, so went ends up
		// with exactly two URLs.
		menu.findViewById(R.id.id_phone).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(Arrays.asList(Coatans.getLoginUrl(), Coatans.getPersonalUrl()), went);
	}

	@Test
	public void titleBarPromptProgressBarAndProgressDialogWork() {
		ViewHeadTitle head = new ViewHeadTitle(activity, Robolectric.buildAttributeSet().build());
		head.setTitle("理赔");
		assertEquals("理赔", ((TextView) head.findViewById(R.id.text_title)).getText().toString());
		head.hideView();
		assertFalse(head.isShow());

		final String[] typed = new String[1];
		// The prompt trims the typed text before handing it to the callback, then closes itself,
		// as the asserts below show.
		ShowPopAddres prompt = new ShowPopAddres(activity, data -> typed[0] = data);
		prompt.show();
		((EditText) prompt.findViewById(R.id.editText1)).setText("  上海路1号 ");
		prompt.findViewById(R.id.button1).performClick();
		assertEquals("上海路1号", typed[0]);
		assertFalse(prompt.isShowing());

		WebSeekView bar = new WebSeekView(activity);
		// The bar is measured and laid out at exactly 100 by 4 pixels, so its drawing can be
		// checked pixel by pixel against that width.
		bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 100, 4);
		bar.progress(40);
		Bitmap drawn = Bitmap.createBitmap(100, 4, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(drawn));
		// At progress 40, x=30 is painted while x=60 stays transparent, which fits a fill that
		// covers the left 40 of 100 pixels.
		assertTrue(Color.alpha(drawn.getPixel(30, 1)) > 0);
		assertEquals(0, Color.alpha(drawn.getPixel(60, 1)));

		final boolean[] cancelled = new boolean[1];
		// The returned dialog is not showing yet. A back press leaves it open, and only cancel
		// reaches the listener.
		MProgressDialog wait = MProgressDialog.show(activity, true, false, d -> cancelled[0] = true);
		assertFalse(wait.isShowing());
		wait.show();
		wait.onBackPressed();
		assertTrue(wait.isShowing());
		wait.cancel();
		// Dialog delivers its cancel callback through the main looper, so the looper must be idled
		// before the flag is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(cancelled[0]);
	}
}
