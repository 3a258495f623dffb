/*
 * Drives the photo screens (CameraActivity, ReshootCameraActivity, DocumentsCameraActivity,
 * AbandonClaimsCameraActivity) through intents built by open, using Robolectric's camera and
 * StandInServer. The JpegCamera shadow makes takePicture deliver the JPEG held in JpegCamera.jpeg.
 * hubState sets up the case in server state, shared preferences and the local database before each
 * test. shoot brings up the preview, presses the shutter, fires the focus callback and waits until
 * the saved photo is counted and no progress spinner remains. Results are read from three places:
 * NewDBhelp's tables, the lists the server records on kase, and preference flags keyed by the case
 * number plus a suffix.
 */
package cn.com.fenrimex.estar.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.dialog.GuideDialog;
import cn.com.fenrimex.estar.android.dialog.SubmitDialog;
import cn.com.fenrimex.estar.android.dialog.SubmitDialog2;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.media.CameraHolder;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.RotateImageDialog;

import com.fenrimex.cmp.R;

import standin.StandInServer;
import standin.State;

/** The photo screens from the hub's intents, through Robolectric's camera and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoScreensTest.JpegCamera.class)
public class PhotoScreensTest {
	/**
	 * hubState looks up the server case by CASE and stores both numbers in preferences, and every
	 * database query below uses the same pair.
	 */
	static final String CASE = "C3101201700000158", TASK = "310120170000015801";

	/** Robolectric's camera, handing the JPEG in {@link #jpeg} to the picture callback. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Static so a test can change the picture between shots; hubState resets it to a plain
		 * photo before each test.
		 */
		static byte[] jpeg;
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback cb) {
			// Fires the shutter callback and then hands the JPEG to the third callback; the raw
			// callback is never invoked.
			s.onShutter();
			cb.onPictureTaken(jpeg, camera);
		}
	}

	NewDBhelp db;
	State.ClaimCase kase;

	@Before
	public void hubState() throws Exception {
		// Reports external storage as mounted to any code that checks its state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.reset();
		kase = StandInServer.state().claimCase(CASE);
		SharedPreferencesUtil spu = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		// Puts the login and case values the screens read from preferences in place of an earlier
		// login; the code is the same digits as ClaimsLoginTest.CODE.
		spu.addAttribute("validCode", "246810");
		spu.addAttribute("caseNo", CASE);
		spu.addAttribute("taskSerialNo", TASK);
		spu.addAttribute("taskType", "1");
		db = new NewDBhelp(RuntimeEnvironment.getApplication());
		// By default every shot is a blank 400 x 300 JPEG with nothing drawn on it.
		JpegCamera.jpeg = jpeg(null);
	}

	@Test
	public void firstSurveyTakesSevenPhotosAndSubmits() throws Exception {
		CameraActivity a = open(CameraActivity.class, task(), null);
		a.findViewById(R.id.ll_xqbz).performClick(); // asks for help
		// The help button posts one comment, of type 2, to the server and then shows a message
		// dialog; the wait covers both.
		waitFor(() -> kase.commons.size() == 1 && ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals("2", kase.commons.get(0).get("type"));
		SharedPreferencesUtil spu = new SharedPreferencesUtil(a);
		for (int n = 1; n <= 7; n++) {
			final int count = n;
			// Each shot waits until the database holds n photos for this task, so shots are
			// counted one by one, from 1 up to 7.
			shoot(a, R.id.content, a.graphBtn, () -> db.picNo(TASK, CASE, "1") == count);
			if (n == 1) {
				String zip = db.queryAllPicPath(TASK, CASE, "1").get(0).getZipPath();
				BitmapFactory.Options size = new BitmapFactory.Options();
				size.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(zip, size);
				// The stored compressed copy measures 1200 x 900, although the camera delivered
				// 400 x 300.
				assertEquals(1200 + "x" + 900, size.outWidth + "x" + size.outHeight);
				assertEquals("estar", new ExifInterface(zip).getAttribute(ExifInterface.TAG_MAKE)); // watermarked
				Dialog guide = ShadowDialog.getLatestDialog(); // the swipe guide, on the second slot
				assertTrue(guide instanceof GuideDialog);
				// A down and an up at the same point, 9 ms apart, passed to the swipe guide;
				// afterwards the case's c flag reads 1.
				guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
				guide.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
				assertEquals("1", spu.getAttribute(CASE + "c"));
			}
		}
		// Once the seventh photo is in, the screen shows a SubmitDialog.
		Dialog ready = ShadowDialog.getLatestDialog();
		assertTrue(ready instanceof SubmitDialog);
		// Choosing upload sets the case's d flag and sends all seven photos, which the server
		// records in kase.photos.
		ready.findViewById(R.id.suUpload).performClick();
		assertEquals("1", spu.getAttribute(CASE + "d"));
		waitFor(() -> kase.photos.size() == 7);
		// Submitting saves the task with taskType 1 and leaves seven local rows with picState 0.
		a.findViewById(R.id.submitPibtn).performClick();
		waitFor(() -> !kase.saveTasks.isEmpty() && ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals("1", kase.saveTasks.get(0).get("taskType"));
		// The where clause is built by concatenating the case number into SQL text.
		assertEquals(7, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '0'"));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UploadPicturesActivity.class.getName(), next.getComponent().getClassName());
		// The confirmation's submit button opens UploadPicturesActivity with the photo count, 7,
		// in countpic.
		assertEquals(7, next.getIntExtra("countpic", 0));
	}

	@Test
	public void galleryPhotoIsTakenOnlyWithinHalfAnHourOfTheReport() throws Exception {
		CameraActivity a = open(CameraActivity.class, task(), null);
		// Writes a blank JPEG into the image data directory, where the gallery cursor built by
		// pick will point.
		String path = new FileUtils().getImageDataPath() + "gallery.jpg";
		FileOutputStream out = new FileOutputStream(path);
		out.write(jpeg(null));
		out.close();
		long reported = a.getRptTm().getTime();
		// Worked case: a photo dated two hours before the report is refused with the half-hour
		// message and nothing is stored; one dated ten minutes after the report is accepted and
		// stored.
		pick(a, path, reported - 2 * 3600000L);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_body);
		assertEquals("请选择报案时间前后30分钟拍照的照片", message.getText().toString());
		assertEquals(0, db.picNo(TASK, CASE, "1"));
		pick(a, path, reported + 10 * 60000L);
		waitFor(() -> db.picNo(TASK, CASE, "1") == 1);
	}

	/** Long press on the shutter, "yes", and the gallery answers with the photo at path, taken at taken. */
	static void pick(Activity a, final String path, final long taken) {
		// A long press on the shutter asks whether to use the gallery; confirming starts a pick
		// request for a result.
		a.findViewById(R.id.graphbtn).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://gallery.example/photo/7");
		// The fake cursor gives DATA index 0 and every other column index 1; every string read
		// returns path and every long read returns taken, so any date column reports the chosen
		// time.
		shadowOf(a.getContentResolver()).setCursor(photo, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : 1; }
			public String getString(int column) { return path; }
			public long getLong(int column) { return taken; }
			public void close() { }
		});
		// Delivers the picked photo as a successful result to that exact request, and idling then
		// runs the screen's handling of it.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void reshootTakesTheSupplyListAndSubmits() throws Exception {
		// Two supply items, types 1 and 4; the second shot is uploaded under the second item's
		// name.
		ReturnTaskStatus status = status("1", "全车照片左前方", "4", "损失部位");
		ReshootCameraActivity a = open(ReshootCameraActivity.class, task(), status);
		shoot(a, R.id.content_1, a.graphBtn, () -> db.ReshootpicNo(TASK, CASE, "1") == 1);
		shoot(a, R.id.content_1, a.graphBtn, () -> db.ReshootpicNo(TASK, CASE, "1") == 2);
		waitFor(() -> kase.photos.size() == 2);
		assertEquals("损失部位", kase.photos.get(1).get("picName"));
		a.findViewById(R.id.submitPibtn_1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		// A reshoot submit saves taskStatus 4 with taskType 0.
		assertEquals("4", kase.saveTasks.get(0).get("taskStatus"));
		assertEquals("0", kase.saveTasks.get(0).get("taskType"));
		assertEquals(2, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '0'"));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("countpic", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void documentsReadCardNumbersAndCheckThem() throws Exception {
		// Native graphics mode lets the drawn card numbers be rendered and read back; taskType 2
		// is set before the screen opens.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).addAttribute("taskType", "2");
		DocumentsCameraActivity a = open(DocumentsCameraActivity.class, task(), status("10", "身份证", "11", "银行卡", "05", "驾驶证"));
		JpegCamera.jpeg = jpeg("310101199001011234");
		// The first card shows an 18-digit ID number, which fills et_num, and confirming accepts
		// it.
		shoot(a, R.id.content_2, a.graphBtn, () -> db.DocumentpicNo(TASK, CASE, "2") == 1);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("310101199001011234", ((TextView) card.findViewById(R.id.et_num)).getText().toString());
		card.findViewById(R.id.bt_quer).performClick();
		JpegCamera.jpeg = jpeg("6222 0202");
		shoot(a, R.id.content_2, a.graphBtn, () -> db.DocumentpicNo(TASK, CASE, "2") == 2);
		// The test keeps the dialog object from the first shot and uses it again after the second
		// shot.
		card.findViewById(R.id.bt_quer).performClick();
		// The second image reads as 6222 0202, only 8 digits, so confirming is refused and the
		// dialog stays open until a 19-digit number is typed.
		assertTrue(card.isShowing()); // 8 digits: refused
		((TextView) card.findViewById(R.id.et_num)).setText("6222020200112233445");
		card.findViewById(R.id.bt_quer).performClick();
		assertFalse(card.isShowing());
		JpegCamera.jpeg = jpeg(null);
		// The third item, type 05, takes a blank photo; the server still logs only two OCR calls,
		// one per card.
		shoot(a, R.id.content_2, a.graphBtn, () -> db.DocumentpicNo(TASK, CASE, "2") == 3);
		assertEquals(2, StandInServer.state().ocrCalls.size());
		SharedPreferencesUtil spu = new SharedPreferencesUtil(a);
		// The confirmed numbers are stored under the case number plus sfz and yhk.
		assertEquals("310101199001011234", spu.getAttribute(CASE + "sfz"));
		assertEquals("6222020200112233445", spu.getAttribute(CASE + "yhk"));
		a.findViewById(R.id.submitPibtn_2).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		// A documents submit saves the task with optType 2.
		assertEquals("2", kase.saveTasks.get(0).get("optType"));
		assertEquals(3, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '0'"));
	}

	@Test
	public void documentsWithTheClaimFormGoOnToItsSteps() throws Exception {
		DocumentsCameraActivity a = open(DocumentsCameraActivity.class, task(), status("08", "索赔申请书", "05", "驾驶证"));
		shoot(a, R.id.content_2, a.graphBtn, () -> db.DocumentpicNo(TASK, CASE, "2") == 1);
		Dialog ready = ShadowDialog.getLatestDialog();
		// With a claim form in the supply list, one photo is enough to bring up SubmitDialog2
		// instead.
		assertTrue(ready instanceof SubmitDialog2);
		// Choosing not to upload sets the case's abcll flag, after which next opens Claims_One.
		ready.findViewById(R.id.noUpload).performClick();
		assertEquals("1", new SharedPreferencesUtil(a).getAttribute(CASE + "abcll"));
		a.findViewById(R.id.next).performClick();
		assertEquals(Claims_One.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void idPhotosTakeBothSidesThenConfirm() throws Exception {
		AbandonClaimsCameraActivity a = open(AbandonClaimsCameraActivity.class, task(), null);
		// Two shots give one stored record per side of the ID card, and each stored file must
		// decode as an image.
		shoot(a, R.id.content_2, a.graphBtn, () -> db.queryIdCardPath(CASE).size() == 1);
		shoot(a, R.id.content_2, a.graphBtn, () -> db.queryIdCardPath(CASE).size() == 2);
		for (ReturnNewTaskVOOList side : db.queryIdCardPath(CASE)) {
			assertNotNull(side.getPicType(), BitmapFactory.decodeFile(new FileUtils().getImageDataZipPath() + side.getPicName()));
		}
		// The lamp button toggles the preview camera between torch and off.
		a.findViewById(R.id.lampbtn_2).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(a, R.id.content_2).getParameters().getFlashMode());
		a.findViewById(R.id.lampbtn_2).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(a, R.id.content_2).getParameters().getFlashMode());
		View sure = a.findViewById(R.id.ll_sure);
		assertEquals(View.VISIBLE, sure.getVisibility());
		sure.performClick();
		assertTrue(a.isFinishing());
	}

	static ReturnTaskStatus status(String... typeAndName) {
		ReturnTaskStatus s = new ReturnTaskStatus();
		s.setSupplyInfo(new ArrayList<ReturnNewTaskVOOList>());
		// Arguments come in type and name pairs; for example status("1", "A", "4", "B") gives two
		// items, and an odd count throws on the missing name.
		for (int i = 0; i < typeAndName.length; i += 2) {
			ReturnNewTaskVOOList item = new ReturnNewTaskVOOList();
			item.setPicType(typeAndName[i]);
			item.setPicName(typeAndName[i + 1]);
			s.getSupplyInfo().add(item);
		}
		return s;
	}

	ReturnNewTaskVO task() {
		// Builds the task the screens expect in the returnNewTask extra, copying status, mobile
		// and report time from the server case.
		ReturnNewTaskVO t = new ReturnNewTaskVO();
		t.setCaseNo(CASE);
		t.setTaskSerialNo(TASK);
		t.setTaskStatus(kase.taskStatus);
		t.setMobile(kase.mobile);
		t.setRptTime(kase.rptTime);
		return t;
	}

	<T extends Activity> T open(Class<T> screen, ReturnNewTaskVO task, ReturnTaskStatus status) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		i.putExtra("returnNewTask", task);
		// status may be null; it is passed as returnTask1 exactly as given.
		i.putExtra("returnTask1", status);
		T a = Robolectric.buildActivity(screen, i).setup().get();
		// Advancing the looper by one second runs work the screen posted with a delay during
		// startup.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return a;
	}

	/** The preview's surface comes up, the shutter is pressed, the camera focuses and shoots. */
	static void shoot(Activity a, int content, View shutter, Callable<Boolean> saved) throws Exception {
		Camera camera = camera(a, content);
		// The shutter accepts only one press per 2.5 s, so each shot first waits slightly longer
		// than that.
		Thread.sleep(2600); // the shutter takes one press in 2.5 s
		shutter.performClick();
		// Reporting a successful focus leads to the picture being taken, and the rotate dialog
		// must then be showing.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RotateImageDialog);
		// A shot counts as done only when the database count matches and the compressing spinner
		// has closed.
		waitFor(() -> saved.call() && !compressing()); // the screen has taken the saved photo
	}

	/** Whether a "compressing" spinner still shows: the save is not yet back on the main thread. */
	static boolean compressing() {
		// Checks every dialog shown so far, not only the latest, since another dialog can appear
		// on top of the spinner.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof GlobalProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The camera of the screen's preview, opened when its surface comes up. */
	static Camera camera(Activity a, int content) {
		// The preview view is the first child of the content layout, and its camera is opened in
		// surfaceCreated.
		CameraHolder holder = (CameraHolder) ((ViewGroup) a.findViewById(content)).getChildAt(0);
		if (holder.getCamera() == null) {
			// When no camera has been opened yet, the surface callback is invoked by hand so that
			// one is.
			holder.surfaceCreated(holder.getHolder());
		}
		return holder.getCamera();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Unlike ClaimsLoginTest.await, this idles before sleeping and ends with an assertion
		// rather than a timeout error.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !done.call(); ) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(done.call());
		// After the condition holds, it waits 200 ms and idles once more so callbacks still in
		// flight have run before the test goes on.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
	}

	/** A JPEG photo, of a card with number drawn on it when given. */
	static byte[] jpeg(String number) {
		if (number != null) {
			// PluginHost.card returns a JPEG with the given number drawn on a card.
			return com.fenrimex.cmp.cordova.plugin.PluginHost.card(number);
		}
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
