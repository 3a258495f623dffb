/*
 * Exercises the photo upload screen together with the background image service against
 * StandInServer. The setup stores preferences and two photo rows marked as submitted, then starts
 * the screen, which starts the service. Each test runs that service by hand and waits on the main
 * looper for the outcome. One test lets the server accept the case and follows the progress label
 * and the database states to the final dialog. The other removes the case from the server, so both
 * photos stay waiting.
 */
package cn.com.fenrimex.estar.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.serviece.ImageService;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;

import standin.StandInServer;

/** The upload screen and its background service, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * Case and task numbers come from PhotoScreensTest, whose waitFor and jpeg helpers are also
	 * used here.
	 */
	static final String CASE = PhotoScreensTest.CASE, TASK = PhotoScreensTest.TASK;
	Application app = RuntimeEnvironment.getApplication();
	NewDBhelp db = new NewDBhelp(app);
	UploadPicturesActivity screen;
	TextView progress;

	/** What the hub and the first-survey screen leave after two photos are submitted, then the upload screen as they start it. */
	@Before
	public void submittedTwoPhotos() throws Exception {
		// Storage is reported as mounted before any photo is written or the screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).clearStartedServices(); // what the app started as it started: its services and push bind
		// The refused-upload test ends its wait on the first broadcast it sees, so earlier
		// broadcasts must be cleared here.
		shadowOf(app).clearBroadcastIntents();
		StandInServer.reset();
		SharedPreferencesUtil spu = new SharedPreferencesUtil(app);
		// pics_lenth and the CASE + "g" key are both set to 2, matching the two photo rows added
		// below and the countpic extra.
		String[][] prefs = {{"validCode", "246810"}, {"caseNo", CASE}, {"taskSerialNo", TASK}, {"taskType", "1"},
				{"panduan", "1"}, {"pics_lenth", "2"}, {CASE + "g", "2"}};
		for (String[] p : prefs) {
			spu.addAttribute(p[0], p[1]);
		}
		for (String type : new String[] {"1", "2"}) {
			db.addImage(photo(type), type);
		}
		ContentValues submitted = new ContentValues();
		submitted.put("picState", "0");
		// addImage leaves rows at picState '-1', which this update selects. Moving them to '0' is
		// what the tests then read as waiting to be sent.
		db.update("tb_image", submitted, "picState = '-1'");
		ReturnNewTaskVO task = new ReturnNewTaskVO();
		task.setCaseNo(CASE);
		task.setTaskSerialNo(TASK);
		Intent i = new Intent(app, UploadPicturesActivity.class).putExtra("returnNewTask", task).putExtra("countpic", 2);
		// setup() takes the screen through create, start and resume, so its service start and
		// progress label exist before the assertion.
		screen = Robolectric.buildActivity(UploadPicturesActivity.class, i).setup().get();
		progress = screen.findViewById(R.id.progressTv);
		assertEquals("第0张/共2张", progress.getText().toString());
	}

	@Test
	public void photosAreUploadedUntilDone() throws Exception {
		runService();
		PhotoScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals(2, StandInServer.state().uploadCount(CASE));
		// The first upload carries taskType 1, the value stored in preferences above.
		assertEquals("1", StandInServer.state().uploads(CASE).get(0).taskType);
		// Both rows move to picState '1' once the server has accepted them.
		assertEquals(2, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '1'"));
		assertEquals("第2张/共2张", progress.getText().toString());
		// Confirming the final dialog leads to the case-state screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertEquals(CaseStateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedPhotosStayWaiting() throws Exception {
		StandInServer.state().cases.clear(); // the server no longer knows the case
		runService();
		PhotoScreensTest.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty()); // the service's "all sent"
		// Both rows keep picState '0', and the label still reads zero of two.
		assertEquals(2, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '0'"));
		assertEquals("第0张/共2张", progress.getText().toString());
	}

	/**
	 * Takes the next started service, which after the setup's clearing is the one the screen
	 * started, and checks that it carries the task number. It then creates the service and
	 * delivers one start command with flags 0 and start id 1.
	 */
	void runService() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TASK, service.getStringExtra("taskSerialNo"));
		Robolectric.buildService(ImageService.class, service).create().startCommand(0, 1);
	}

	/**
	 * Builds a submitted photo record for the given type, named A_<type>.jpg, and writes the same
	 * small JPEG to both its temp and zip paths so each path names a real file.
	 */
	static SavePicVO photo(String type) throws Exception {
		FileUtils files = new FileUtils();
		SavePicVO p = new SavePicVO();
		p.setCaseNo(CASE);
		p.setTaskSerialNo(TASK);
		p.setTaskStatus("1");
		p.setPicType(type);
		p.setOptType("1");
		p.setMobile("13800138000");
		p.setObjectName("");
		p.setLatiude("");
		p.setLongitude("");
		p.setPicName("A_" + type + ".jpg");
		p.setPicPath(files.getImageTempPath() + p.getPicName());
		p.setZipPath(files.getImageDataZipPath() + p.getPicName());
		for (String path : new String[] {p.getPicPath(), p.getZipPath()}) {
			FileOutputStream out = new FileOutputStream(path);
			out.write(PhotoScreensTest.jpeg(null));
			out.close();
		}
		return p;
	}
}
