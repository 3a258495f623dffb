/*
 * Checks the claims module's local database through NewDBhelp on the Robolectric application. It
 * covers storing tasks and photo rows, counting and listing photos, the per-case step-3 draft and
 * the ID-card photo rows. Photo files are created, or deliberately left absent, under the app's
 * files directory, because listing skips rows whose file is missing.
 */
package cn.com.fenrimex.estar.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The claims module's local database (tasks, photos, step-3 draft, ID-card photos). */
@RunWith(RobolectricTestRunner.class)
public class ClaimsDbTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NewDBhelp db = new NewDBhelp(app);

	/**
	 * Creates the file p<type>.jpg only when fileExists is true. Otherwise the path ends in
	 * -gone.jpg and nothing is written, so the row points at a missing file. The zip path is
	 * always the file path plus .zip.
	 */
	private SavePicVO pic(String type, boolean fileExists) throws Exception {
		File f = new File(app.getFilesDir(), "p" + type + (fileExists ? ".jpg" : "-gone.jpg"));
		if (fileExists) f.createNewFile();
		SavePicVO p = new SavePicVO();
		p.setCaseNo("C1"); p.setTaskSerialNo("T1"); p.setTaskStatus("4"); p.setOptType("1");
		p.setPicType(type); p.setPicPath(f.getPath()); p.setZipPath(f.getPath() + ".zip");
		p.setMobile("13800000000"); p.setObjectName("Li"); p.setLongitude("121.4"); p.setLatiude("31.2"); p.setPicName("n" + type);
		return p;
	}

	@Test
	public void taskIsStoredOnceAndPhotosOfATypeReplaceEachOther() throws Exception {
		ReturnNewTaskVO task = new ReturnNewTaskVO();
		task.setCaseNo("C1"); task.setTaskSerialNo("T1"); task.setMobile("13800000000");
		assertFalse(db.isExistsTask("T1", "C1"));
		db.addTask(task);
		// Adding the same task twice is allowed and leaves it present.
		db.addTask(task);
		assertTrue(db.isExistsTask("T1", "C1"));
		assertEquals("0", db.promptstate_value_1("T1", "C1"));

		db.addImage(pic("10", true), "10");
		db.addImage(pic("2", true), "2");
		db.addImage(pic("2", true), "2");       // a retake of type 2 replaces the first one
		db.addImage(pic("3", false), "3");      // its file is gone: listed nowhere
		// picNo counts three rows, of types 10, 2 and 3: the retake left one type-2 row, and the
		// row whose file is gone is still counted here.
		assertEquals(3, db.picNo("T1", "C1", "1"));
		assertEquals(1, db.NoPhotoMin("T1", "C1", "1"));

		ContentValues uploaded = new ContentValues();
		uploaded.put("picState", "1");
		assertTrue(db.update("tb_image", uploaded, "picType = '2'"));
		// Only the type-2 row was moved to picState '1', so the count is one.
		assertEquals(1, db.picNobyWhere("taskSerialno = 'T1' and caseNo = 'C1' and picState = '1'"));

		// Listing returns two entries because the type-3 row, whose file was never created, is
		// dropped.
		List<SavePicVO> listed = db.queryAllPicPath("T1", "C1", "1");
		assertEquals(2, listed.size());
		assertEquals("2", listed.get(0).getPicType());   // numeric order: 2 before 10
		assertEquals("10", listed.get(1).getPicType());
		// pic() rebuilds the same paths for the same type, so the stored zip path can be compared
		// with a fresh call.
		assertEquals(pic("10", true).getZipPath(), listed.get(1).getZipPath());
		SavePicVO row = db.queryByWhere("picType = '2'").get(0);
		assertEquals("13800000000", row.getMobile());
		assertEquals("1", row.getPicState());
	}

	@Test
	public void claimDraftIsKeptPerCaseAndUpdated() {
		assertNull(db.queryClaimThree("C1"));
		db.addContentThree("C1", "Li", "SH", "SH", "ICBC", "6222", "Li Lei", "110101199001011234", "13800000000", "Road 1");
		db.updateClaimThree("C1", "Li", "SH", "SH", "BOC", "6223", "Li Lei", "110101199001011234", "13800000000", "Road 2");
		assertEquals("BOC", db.queryClaimThree("C1").getBank());
		assertEquals("Road 2", db.queryClaimThree("C1").getAddress());
		assertNull(db.queryClaimThree("C9"));
		db.deleteClaimThree();
		// A fresh NewDBhelp confirms the draft is gone from the database itself, not just from the
		// first instance.
		assertNull(new NewDBhelp(app).queryClaimThree("C1"));
	}

	@Test
	public void idCardPhotosKeepOneRowPerTypeAndReportTheFirstMissing() {
		String[] types = { "10", "11", "12" };
		db.addIdCardInfo("C1", "front.jpg", "10");
		// The second type-10 photo replaces the first, so one row remains and it names front2.jpg.
		db.addIdCardInfo("C1", "front2.jpg", "10");
		assertEquals(1, db.queryIdCardPath("C1").size());
		assertEquals("front2.jpg", db.queryIdCardPath("C1").get(0).getPicName());
		// With only type 10 stored, the result 1 is the index of "11", the first entry of types
		// with no row. Once all three types exist the result is 3, the array's length.
		assertEquals(1, db.IdCardMin("C1", types));
		db.addIdCardInfo("C1", "bank.jpg", "11");
		db.addIdCardInfo("C1", "back.jpg", "12");
		assertEquals(3, db.IdCardMin("C1", types));
	}
}
