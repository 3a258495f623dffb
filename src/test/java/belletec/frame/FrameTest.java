/*
 * Tests the frame with Robolectric. It covers setup of the context and folder map, per-user
 * preferences and clearing of the image cache. It checks that image compression shrinks the longer
 * side. It also runs a base screen through refresh, task cancelling on destroy, and the helper's
 * pop that finishes it.
 */
package belletec.frame;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.graphics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import java.util.concurrent.*;

import belletec.frame.file.*;
import belletec.frame.init.C;
import belletec.frame.manager.IsRefreshManager;
import belletec.frame.task.GenericTask;
import belletec.frame.ui.BaseUIActivity;

/** The frame's context, folders and files, and its base screen with its helper. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void contextAndFoldersAfterInit() throws Exception {
		C.init(app);
		F.init("belletec", new HashMap<String, String>(Collections.singletonMap("img", "img/")));
		assertEquals(app.getFilesDir() + "/belletec/img/", F.getPath(F.M.app, "img"));
		assertTrue(new File(F.getPath(F.M.app, "img")).isDirectory());
		assertNull(F.getPath("doc"));
		C.loginUserSpf("42");
		C.userSpf.edit().putString("k", "v").commit();
		assertEquals("v", app.getSharedPreferences("user_42", Context.MODE_PRIVATE).getString("k", null));
		// A file placed in the cache folder must be gone after clearing, while the folder itself
		// must remain.
		File cached = new File(C.getPicassoCachePath(), "x");
		new FileOutputStream(cached).close();
		C.clearPicassoCache();
		assertFalse(cached.exists());
		assertTrue(cached.getParentFile().isDirectory());
	}

	@Test
	public void compressImageScalesTheLongerSideDown() throws Exception {
		File big = new File(app.getCacheDir(), "big.jpg");
		FileOutputStream out = new FileOutputStream(big);
		// The source image is 400 by 200, so width is the longer side. With a limit of 100, the
		// test expects a width of 100.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		String small = app.getCacheDir() + "/small.jpg";
		assertTrue(FileHelper.instance().compressImage(big.getPath(), small, 100));
		assertEquals(100, BitmapFactory.decodeFile(small).getWidth());
	}

	/**
	 * Records each refresh action so that the test can compare the order of calls.
	 */
	public static class Screen extends BaseUIActivity {
		final List<String> actions = new ArrayList<String>();

		@Override
		protected void doRefresh(String action, Object... params) {
			actions.add(action);
		}
	}

	@Test
	public void baseScreenRefreshesAndCancelsItsTasks() throws Exception {
		// The action is registered before the screen is built, so setup alone should call
		// doRefresh once with "reload".
		IsRefreshManager.instance().put(Screen.class, "reload");
		ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = c.get();
		assertEquals("[reload]", screen.actions.toString());
		screen.refresh("news");
		assertEquals("[reload, news]", screen.actions.toString());

		screen.helper.pushActivity();
		GenericTask<Object> slow = new GenericTask<Object>() {
			protected Object doInBackground(Object... p) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
				return null;
			}
		};
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// Tasks go to a real single thread rather than the paused scheduler, so the 10 s sleep
		// truly runs while the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		screen.helper.execute(slow);
		c.destroy();
		worker.shutdown(); // the task ends within the test
		// Termination within 5 s is only possible if the 10 s sleep was cut short when the destroy
		// cancelled the task.
		assertTrue(worker.awaitTermination(5, TimeUnit.SECONDS));
		assertTrue(slow.isCancelled());
		screen.helper.popActivity();
		assertTrue(screen.isFinishing());
	}
}
