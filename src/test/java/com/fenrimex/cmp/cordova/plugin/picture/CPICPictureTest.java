/*
 * Drives CPICPicture from the page action through to its answer. takePicture goes from a choice
 * dialog to the OCR camera screen, then to its preview and back, and answers a base64 picture that
 * is turned, cut and fitted to the requested size. takeOCRPicture either answers a cancel, or
 * uploads a gallery picture to a server recognition path and answers with its reply. The test
 * builds every screen itself and hands each result back up the chain.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.cordova.plugin.PluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Photos for the page from the camera screens or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CPICPictureTest {

	@Test
	public void takePictureShootsCropsPreviewsAndAnswersTheJpeg() throws Exception {
		PluginHost host = new PluginHost();
		// The first two arguments, 400 and 200, bound the size of the answered picture.
		String id = host.send("CPICPicture", "takePicture", "[400,200,\"请拍身份证\",\"\",80]");
		// takePicture first shows a choice dialog; its take-photo button starts the camera screen
		// for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		Intent toCamera = shadowOf(host.main).getNextStartedActivityForResult().intent;
		// a copy, as a device hands the screen: the camera reuses its intent for the preview
		final OCRCameraActivity camera = Robolectric.buildActivity(OCRCameraActivity.class, new Intent(toCamera)).setup().get();
		SurfaceView surface = camera.findViewById(R.id.surfaceView);
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		// The private camera field gives the device whose preview and autofocus the shadow drives.
		Camera device = (Camera) PluginHost.field(OCRCameraActivity.class, "camera", camera);
		assertTrue(shadowOf(device).isPreviewing());
		camera.findViewById(R.id.takePicture).performClick();
		// Reports a successful autofocus, as the device would after the button press.
		shadowOf(device).invokeAutoFocusCallback(true, device);
		// Robolectric's camera hands over no JPEG for this call: the test gives the sensor's bytes
		camera.onPictureTaken(PluginHost.jpeg(800, 600), device);
		final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The preview screen starts after the picture is handled, so the looper runs until it is
		// queued.
		assertTrue(PluginHost.until(() -> (next[0] = shadowOf(camera).getNextStartedActivityForResult()) != null, 60000));
		Intent toPreview = next[0].intent;
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, toPreview).setup().get();
		preview.findViewById(R.id.done).performClick();
		// The preview's result goes to the camera screen first, and only then the camera's result
		// to MainActivity, so each screen has set its result before the next one reads it.
		shadowOf(camera).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		shadowOf(host.main).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		byte[] photo = Base64.decode(host.answer(id, 60000).substring(2), Base64.DEFAULT);
		Bitmap got = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		// turned upright (600x800), cut to the 1.6:1 ID frame (480x300), fitted into 400x200
		assertEquals("320x200", got.getWidth() + "x" + got.getHeight());
		host.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ocrPictureFromTheGalleryIsUploadedOrCancelled() throws Exception {
		StandInServer.start();
		// The reset clears what earlier tests left in the server's state.
		StandInServer.reset();
		PluginHost host = new PluginHost();
		// The sixth argument is the server URL; cancelling the dialog answers 9:cancel.
		String id = host.send("CPICPicture", "takeOCRPicture", "[null,null,null,null,null,\"" + StandInServer.address() + "\"]");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals("9:cancel", host.answer(id, 60000));
		// Each row holds the server's recognition path, the result key and the number drawn on the
		// card.
		String[][] cards = { { "recognize_id_card", "id_number", "31010119900101123X" }, { "recognize_bank_card", "card_number", "6222020200112233445" } };
		for (String[] card : cards) {
			// The picked file is written into the cache folder before the pick, as a gallery would
			// hold it.
			File picked = new File(host.main.getCacheDir(), "card.jpg");
			java.nio.file.Files.write(picked.toPath(), PluginHost.card(card[2]));
			id = host.send("CPICPicture", "takeOCRPicture", "[null,null,null,null,null,\"" + StandInServer.address() + "/icr/" + card[0] + "\"]");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
			Intent chooser = shadowOf(host.main).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser's result carries the file URI, as a gallery app returns it.
			shadowOf(host.main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			// The answer's result object holds the number read from the picture under that row's
			// key.
			assertEquals(card[2], PluginHost.json(host.answer(id, 60000)).getJSONObject("result").getString(card[1]));
		}
		host.close();
		StandInServer.stop();
	}
}
