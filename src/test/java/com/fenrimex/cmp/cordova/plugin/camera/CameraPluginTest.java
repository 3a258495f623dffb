/*
 * Checks two flows. toEdit answers the edited picture as base64 image bytes, turned a quarter
 * turn. MCameraActivity shoots, returns code 101 with the file path and opens ShowPicActivity,
 * which crops that same file when it is built. The test hands each result back between the
 * separately built activities itself.
 */
package com.fenrimex.cmp.cordova.plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.SurfaceHolder;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.activity.DispalyPicActivity;
import com.fenrimex.cmp.cordova.plugin.PluginHost;
import com.fenrimex.cmp.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.com.fenrimex.estar.utils.media.CameraHolder;

/** The toEdit action, and the camera screen MCameraActivity with its preview ShowPicActivity. */
@RunWith(RobolectricTestRunner.class)
public class CameraPluginTest {

	/**
	 * Writes a blank bitmap of that size to the path through FileUtils, as the camera or gallery
	 * would leave it.
	 */
	static void photo(String path, int w, int h) {
		FileUtils.saveBitmapFromAllPath(path, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void toEditAnswersTheTurnedPicture() throws Exception {
		PluginHost host = new PluginHost();
		// The file is stored as p3 in folder a1, the two arguments toEdit is given.
		photo(FileUtils.PICFILEPATH + "a1/p3.jpg", 800, 600);
		String id = host.send("CPICCameraEditor", "toEdit", "[\"a1\",\"p3\"]");
		Intent toEdit = shadowOf(host.main).getNextStartedActivityForResult().intent;
		DispalyPicActivity edit = Robolectric.buildActivity(DispalyPicActivity.class, toEdit).setup().get();
		edit.findViewById(R.id.right_btn).performClick();
		edit.findViewById(R.id.sure_btn).performClick();
		// The edit screen's result is passed to MainActivity by hand, and this lets the plugin
		// answer.
		shadowOf(host.main).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		byte[] jpg = Base64.decode(host.answer(id, 60000).substring(2), Base64.DEFAULT);
		Bitmap got = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		// The 800x600 picture comes back as 600x800 after one press of the turn button.
		assertEquals("600x800", got.getWidth() + "x" + got.getHeight());
		host.close();
	}

	@Test
	public void cameraShootsAndThePreviewCropsThePhoto() throws Exception {
		MCameraActivity camera = Robolectric.buildActivity(MCameraActivity.class).setup().get();
		CameraHolder holder = camera.findViewById(R.id.surfaceView_mc);
		// The fake surface holder calls no callbacks itself, so each registered callback is told
		// that the surface exists, as a device would.
		for (SurfaceHolder.Callback cb : shadowOf(holder).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder.getHolder());
		}
		camera.getWindow().getDecorView().findViewWithTag("take").performClick();
		assertTrue(camera.isFinishing());
		// The result code 101 comes with the saved file's path, which is the same path the preview
		// gets as its image extra.
		assertEquals(101, shadowOf(camera).getResultCode());
		Intent toPreview = shadowOf(camera).getNextStartedActivity();
		String path = toPreview.getStringExtra("image");
		assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("path"));
		assertTrue(new File(path).isFile());

		// Robolectric's camera gives no image bytes: the file gets the photo a device would give
		photo(path, 1920, 1000);
		ShowPicActivity preview = Robolectric.buildActivity(ShowPicActivity.class, toPreview).setup().get();
		// From 1920x1000: 960·8/12 = 640 wide, and 500·7/12 = 291.67, kept as 291 high.
		Bitmap cropped = BitmapFactory.decodeFile(path);
		// read at half size (960x500), then the middle 8/12 of the width and 7/12 of the height
		assertEquals("640x291", cropped.getWidth() + "x" + cropped.getHeight());
		preview.findViewById(R.id.dopic).performClick();
		assertTrue(preview.isFinishing());

		photo(path, 1000, 1920); // a portrait photo is cut the other way round
		Robolectric.buildActivity(ShowPicActivity.class, toPreview).setup();
		cropped = BitmapFactory.decodeFile(path);
		// At half size 1000x1920 is 500x960, so 500·7/12 gives 291 wide and 960·8/12 gives 640
		// high.
		assertEquals("291x640", cropped.getWidth() + "x" + cropped.getHeight());
	}
}
