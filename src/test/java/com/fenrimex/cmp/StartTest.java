/*
 * Checks the application, the launcher and the web host. The application sets up its libraries,
 * crash handler and location service. The launcher shows its refusal toast and opens nothing under
 * the test's signing certificate. MainActivity loads the local start page and can create a plugin
 * for every registered service.
 */
package com.fenrimex.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrimex.cmp.activity.BangerActivity;
import com.fenrimex.cmp.service.LocationService;
import com.fenrimex.cmp.utils.CrashHandler;
import com.fenrimex.cmp.views.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import belletec.plugins.Plugins;

/** S1-S3: the application, the launcher's check and the web host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void applicationStartsItsLibrariesAndCrashHandler() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertNotNull(MyApplication.getMyApplicationContext());
		assertNotNull(Plugins.systemSP);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The application starts LocationService when it is created, so it is the first service
		// queued on the shadow application.
		assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void launcherRefusesAnUnknownSigningCertificate() {
		// The activity is built without an intent, so the launcher runs its signing check against
		// Robolectric's package data.
		BangerActivity banger = Robolectric.buildActivity(BangerActivity.class).setup().get();
		// Two seconds of main-looper time let the posted check finish and show its toast.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("应用已被篡改或者签名不合法！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(banger).getNextStartedActivity());
	}

	@Test
	public void mainActivityLoadsTheStartPageWithEveryPlugin() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		MainActivity main = controller.get();
		assertEquals("https://localhost/index.html", shadowOf(main.getWebView()).getLastLoadedUrl());
		// The check compares identity, so the application must hold this exact activity.
		assertTrue(MyApplication.getInstance().getMainActivity() == main);
		PluginManager plugins = pluginManager(main);
		int features = 0;
		for (PluginEntry entry : plugins.getPluginEntries()) {
			// The service name is the failure message, so a plugin that can't be created names
			// itself.
			assertNotNull(entry.service, plugins.getPlugin(entry.service));
			features++;
		}
		// At least 18 services must be registered; extra ones still pass.
		assertTrue(features >= 18);
		// Closing destroys the activity, so its web view does not outlive the test.
		controller.close();
	}

	/**
	 * appView is declared on CordovaActivity, so it is read from that class by reflection.
	 */
	private static PluginManager pluginManager(MainActivity main) throws Exception {
		java.lang.reflect.Field appView = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
		appView.setAccessible(true);
		return ((org.apache.cordova.CordovaWebView) appView.get(main)).getPluginManager();
	}
}
