package cn.com.fenrimex.estar.android.activity;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchI6Test {
	private void run(Class<? extends android.app.Activity> c, Intent i) {
		try {
			android.app.Activity a = Robolectric.buildActivity(c, i).setup().get();
			ShadowLooper.idleMainLooper();
			System.out.println("OK " + c.getSimpleName() + " next=" + shadowOf(a).getNextStartedActivity());
		} catch (Throwable t) {
			System.out.println("FAIL " + c.getSimpleName());
			t.printStackTrace(System.out);
		}
	}
	@Test public void landing() { run(LandingActivity.class, null); }
	@Test public void abandon() { run(AbandonClaimActivity.class, null); }
	@Test public void esig() { run(ElectronicSignatureActivity.class, null); }
	@Test public void demo() { run(Demo.class, null); }
	@Test public void guide() { run(ServiceGuideActivity.class, null); }
	@Test public void loadingNoToken() { run(LoadingActivity.class, null); }
	@Test public void loadingToken() { Intent i = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class); i.putExtra("accessToken","tok"); run(LoadingActivity.class, i); }
}
