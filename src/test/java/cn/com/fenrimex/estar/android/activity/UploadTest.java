package cn.com.fenrimex.estar.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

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

import com.fenrimex.cmp.R;

import standin.StandInServer;
import standin.State;

/** E10: the upload screen and its background service, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	static final String CASE = PhotoScreensTest.CASE, TASK = PhotoScreensTest.TASK;

	@Test
	public void submittedPhotosAreUploadedWithProgressUntilDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.reset();
		// what the hub and the first-survey screen leave behind after a submit of two photos
		SharedPreferencesUtil spu = new SharedPreferencesUtil(app);
		String[][] prefs = {{"validCode", "246810"}, {"caseNo", CASE}, {"taskSerialNo", TASK}, {"taskType", "1"},
				{"panduan", "1"}, {"pics_lenth", "2"}, {CASE + "g", "2"}};
		for (String[] p : prefs) {
			spu.addAttribute(p[0], p[1]);
		}
		NewDBhelp db = new NewDBhelp(app);
		for (String type : new String[] {"1", "2"}) {
			db.addImage(photo(type), type);
		}
		android.content.ContentValues submitted = new android.content.ContentValues();
		submitted.put("picState", "0");
		db.update("tb_image", submitted, "picState = '-1'");

		ReturnNewTaskVO task = new ReturnNewTaskVO();
		task.setCaseNo(CASE);
		task.setTaskSerialNo(TASK);
		Intent i = new Intent(app, UploadPicturesActivity.class).putExtra("returnNewTask", task).putExtra("countpic", 2);
		UploadPicturesActivity a = Robolectric.buildActivity(UploadPicturesActivity.class, i).setup().get();
		TextView progress = a.findViewById(R.id.progressTv);
		assertEquals("第0张/共2张", progress.getText().toString());

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TASK, service.getStringExtra("taskSerialNo"));
		Robolectric.buildService(ImageService.class, service).create().startCommand(0, 1);
		PhotoScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof cn.com.fenrimex.estar.view.MessageDialog);
		assertEquals(2, StandInServer.state().uploadCount(CASE));
		State.Upload first = StandInServer.state().uploads(CASE).get(0);
		assertEquals("1", first.taskType);
		assertEquals(2, db.picNobyWhere("caseNo = '" + CASE + "' and picState = '1'"));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertEquals(CaseStateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	static SavePicVO photo(String type) throws Exception {
		FileUtils files = new FileUtils();
		SavePicVO p = new SavePicVO();
		p.setCaseNo(CASE);
		p.setTaskSerialNo(TASK);
		p.setTaskStatus("1");
		p.setTaskType("1");
		p.setPicType(type);
		p.setOptType("1");
		p.setMobile("13800138000");
		p.setObjectName("");
		p.setLatiude("");
		p.setLongitude("");
		p.setPhoneTime("2017-06-01 09:00:00");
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
