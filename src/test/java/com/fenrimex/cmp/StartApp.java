/*
 * Starts the StandInServer, launches BangerActivity from a launcher intent, then builds
 * MainActivity itself. It prints the launcher's toast, the loaded URL with the start page's title
 * and the class behind each plugin, and saves a screenshot of MainActivity's window.
 */
package com.fenrimex.cmp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenrimex.cmp.activity.BangerActivity;
import com.fenrimex.cmp.views.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-in server and the app in
 * Robolectric from the launcher intent, then MainActivity as the launcher opens it, and prints and
 * saves what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is started before any activity, so requests made during setup find it
		// listening.
		StandInServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.fenrimex.cmp", BangerActivity.class.getName());
		BangerActivity banger = Robolectric.buildActivity(BangerActivity.class, launcher).setup().get();
		// Two seconds of main-looper time let the launcher's posted work run, so its toast exists
		// before it is read.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("Launcher " + banger.getClass().getSimpleName() + " says: " + ShadowToast.getTextOfLatestToast()
				+ " (the signing-certificate check refuses under the test host)");

		// The launcher opens nothing here, so the test starts MainActivity with an intent sent
		// from the launcher, as the launcher would.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(banger, MainActivity.class)).setup().get();
		// appView is declared on CordovaActivity rather than MainActivity, so it is looked up on
		// that class and opened by reflection.
		Field field = CordovaActivity.class.getDeclaredField("appView");
		field.setAccessible(true);
		CordovaWebView appView = (CordovaWebView) field.get(main);
		String url = shadowOf(main.getWebView()).getLastLoadedUrl();
		String page = new String(Files.readAllBytes(Paths.get("src/main/assets/www/index.html")), StandardCharsets.UTF_8);
		// The regex keeps only the text between the title tags; if the page has no title, nothing
		// matches and the whole page is printed.
		System.out.println(main.getClass().getName() + " shows " + url + ": "
				+ page.replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
		for (PluginEntry entry : appView.getPluginManager().getPluginEntries()) {
			System.out.println("  plugin " + entry.service + " -> "
					+ appView.getPluginManager().getPlugin(entry.service).getClass().getName());
		}
		View root = main.getWindow().getDecorView();
		// createBitmap rejects a width or height of zero, so a window that has no layout yet still
		// gets a 1x1 bitmap.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// The drawing has real pixels because the class runs in native graphics mode.
		root.draw(new Canvas(shot));
		// The buildDir system property chooses the folder; without it the file goes into target.
		File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
		StandInServer.stop();
	}
}
