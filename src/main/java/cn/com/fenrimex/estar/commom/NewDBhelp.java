/*
 * Keeps a local SQLite database of claim tasks, captured pictures, claim payment details and
 * ID-card pictures, and offers insert, replace, delete, count and lookup methods over it. Most
 * public methods call open() on entry, which builds a fresh DataBaseHelpe and writable connection
 * into the shared db field, and call close() before returning. Methods such as addTask and
 * addImage therefore run their existence check to completion, opening and closing on their own,
 * before opening again to write. Several text columns go through Base64Utils.encryption on write
 * and Base64Utils.decryption on read, so a lookup by such a column encodes the search value first.
 * A new file is created at schema version 3, and older files are migrated step by step through
 * update.
 */
package cn.com.fenrimex.estar.commom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.fenrimex.estar.android.bean.ClaimThreeBean;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.utils.Base64Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one helper and one connection at a time in dataBaseHelpe and db; open() overwrites both
 * and close() closes them, so each data method works against whatever the latest open() produced.
 */
public  class  NewDBhelp {
	private SQLiteDatabase sd = null;
	private Context context = null;
	/**
	 * Replaced on every open(); close() checks it for null, so close() is harmless before the
	 * first open().
	 */
	private DataBaseHelpe dataBaseHelpe = null;
	/**
	 * Writable connection used by every query and write; it is only valid between an open() and
	 * the matching close().
	 */
	private SQLiteDatabase db = null;

	Base64Utils base64Utils = new Base64Utils();

	/**
	 * File name handed to SQLiteOpenHelper, which keeps the database in the app's private database
	 * directory.
	 */
	public static final String DB_NAME = "cpic_sql.db"; // 数据库名称
	public static final String TABLE_TASK = "tb_task"; // 数据库表名
	public static final String TABLE_IMAGE = "tb_image"; // 数据库表名
	public static final String TABLE_CLAIM = "tb_claim"; // 数据库表名
	/**
	 * Created directly by onCreate on a fresh install, and by the version-2 step of update for
	 * older files.
	 */
	public static final String TABLE_IDACRD = "IdCardInfo"; //数据库表名

	/**
	 * Column names shared by all four tables. Some constant names differ in case from their values
	 * (taskSerialNo is "taskSerialno", taskType is "tasktype"). SQLite matches column names
	 * case-insensitively, so both spellings refer to the same column.
	 */
	public class Contacts {

		public static final String taskSerialNo = "taskSerialno";// 任务编号
		public static final String caseNo = "caseNo";// 案件号
		public static final String taskStatus = "taskStatus";// 任务状态
		public static final String reportNO = "reportNo";// 报案号
		public static final String mobile = "mobile";// 被联系人电话
		public static final String objectName = "objectName";// 被联系人姓名
		public static final String taskType = "tasktype";//任务类型
		public static final String validCode = "validCode";//验证码
		public static final String picType = "picType";//图片类型
		public static final String picPath = "picPath";//图片路径
		public static final String zipPicPath = "zipPicPath";//压缩图片路径
		public static final String phoneTime = "phoneTime";//时间
		public static final String longitude = "longitude";//经度
		public static final String latiude = "latiude";//纬度
		public static final String promptState = "promptState";// 第一次错误提示状态
		public static final String promptStatetwo = "promptStatetwo";// 第二次错误提示状态
		public static final String picState = "picState";//图片状态
		public static final String picName = "picName";//图片名称
		/**
		 * In this class, addreshootImage stores "1" here, and the document queries filter on "2".
		 */
		public static final String optType = "optType";//是否单证图片

		public static final String accountBankName = "accountBankName";// 户主姓名
		public static final String accountBankProvince = "accountBankProvince";// 开户行省
		public static final String accountBankCity = "accountBankCity";// 开户行市
		public static final String accountBank = "accountBank";// 开户银行
		public static final String account = "account";// 银行账号
		public static final String insurantName = "insurantName";// 投保人姓名
		public static final String insurantCertificateNo = "insurantCertificateNo";// 投保人身份证号码
		public static final String handinPersonPhoneNo = "handinPersonPhoneNo";// 提交材料人手机号
		public static final String insurantAddress = "insurantAddress";// 投保人地址

	}

	/**
	 * Only stores the context; no database is touched until open() runs.
	 */
	public NewDBhelp(Context context) {
		this.context = context;

	}

	/**
	 * The first getWritableDatabase on a helper triggers onCreate for a missing file, or onUpgrade
	 * when the stored version is below 3, so schema work happens lazily inside the first data
	 * call.
	 */
	public void open() {
		dataBaseHelpe = new DataBaseHelpe(context);
		db = dataBaseHelpe.getWritableDatabase();
	}

	/**
	 * The connection is closed only when it is still open, then the helper itself; the db field
	 * keeps its closed reference until the next open().
	 */
	public void close() {
		if (dataBaseHelpe != null) {

			if (db != null && db.isOpen()) {
				db.close();
			}
			dataBaseHelpe.close();
		}

	}

	/**
	 * Opens the database with schema version 3 and routes upgrades to the outer update method.
	 */
	private class DataBaseHelpe extends SQLiteOpenHelper {

		DataBaseHelpe(Context context) {
			// Version 3 is the schema onCreate builds; a file stamped 1 or 2 goes through
			// onUpgrade instead, and a file already at 3 skips both.
			super(context, DB_NAME, null, 3);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each statement runs in order inside one try, so an exception prints its trace and
			// skips the remaining create statements; the helper still returns the connection.
			try {
				// Task rows are keyed on the pair (taskSerialno, caseNo). A second insert of the
				// same pair is rejected, which is why addTask checks isExistsTask first.
				String task_sql = "create table "
						+ TABLE_TASK
						+ "(taskSerialno text,caseNo text,taskStatus text,reportNo text,mobile text,"
						+ "objectName text,tasktype text,validCode text,promptState text, promptStatetwo text, primary key(taskSerialno,caseNo))";
				db.execSQL(task_sql);

				// Picture rows get an autoincrement id, so the same task, case and picType can
				// appear many times; addImage removes the old row before inserting to keep one.
				String image_sql = "create table "
						+ TABLE_IMAGE
						+ "( c_image_id INTEGER PRIMARY KEY autoincrement,taskSerialno text,caseNo text,"
						+ "taskStatus text,mobile text,objectName text,picType text,picPath text,zipPicPath text,phoneTime text,longitude text,latiude text,picState text,picName text,optType text)";
				db.execSQL(image_sql);

				// Claim rows also get an autoincrement id, and caseNo is not unique, so repeated
				// addContentThree calls for one case add more rows.
				String claim_sql = "create table "
						+ TABLE_CLAIM
						+ "( c_claim_id INTEGER PRIMARY KEY autoincrement,taskSerialno text,caseNo text,taskStatus text, text,"
						+ "accountBankName text,accountBankProvince text,accountBankCity text,accountBank text,account text,"
						+ "insurantName text,insurantCertificateNo text,handinPersonPhoneNo text,insurantAddress text)";
				db.execSQL(claim_sql);

				// Same statement as the version-2 step of update, so fresh and migrated files end
				// with the same table.
				String idCard_sql = "create table "
						+ TABLE_IDACRD
						+ "( c_idCard_id INTEGER PRIMARY KEY autoincrement,caseNo text,picName text,picType text)";
				db.execSQL(idCard_sql);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Exceptions from a migration step are printed and swallowed, so a failed step leaves the
		 * file marked as upgraded by SQLiteOpenHelper.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				update(db, oldVersion, newVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Applies one step per version and recurses with oldVersion + 1 until it reaches newVersion.
	 * Example with 1 to 3: case 1 adds optType to tb_image, the call for 2 to 3 creates
	 * IdCardInfo, and the call for 3 to 3 returns. Starting at 2 runs only the IdCardInfo step. It
	 * uses the db it is given and does not call open() or close().
	 */
	public void update(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Base case of the recursion; without it the chain of calls would not stop.
		if (newVersion == oldVersion) {
			return;
		}

		switch (oldVersion) {
		case 1:
			// varchar(10) gets TEXT affinity in SQLite, the same as the text column onCreate
			// declares for optType.
			String sql = "ALTER TABLE " + TABLE_IMAGE
					+ " ADD " + Contacts.optType + " varchar(10)";
			db.execSQL(sql);
			break;
		case 2:

			String idCard_sql = "create table "
					+ TABLE_IDACRD
					+ "( c_idCard_id INTEGER PRIMARY KEY autoincrement,caseNo text,picName text,picType text)";
			db.execSQL(idCard_sql);
			break;

		default:
			break;
		}
		// Runs after every case, including default, so an unlisted version still advances by one.
		update(db, oldVersion + 1, newVersion);

	}

	// 检测是否有此任务
	public boolean isExistsTask(String taskSerialNo, String caseNo) {
		// A count(*) query always returns exactly one row, so moveToNext puts the cursor on it and
		// getInt(0) reads the number of matches. Any exception yields false. String.valueOf turns
		// a null argument into the text "null", which is then matched literally.
		open();
		Cursor c = null;
		int count = 0;
		try {
			c = db.query(TABLE_TASK, new String[] { "count(*)" },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(caseNo) },
					null, null, null);
			if (c.getCount() != 0) {
				c.moveToNext();
			}

			count = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}

		return count > 0;

	}

	// 添加任务

	public void addTask(ReturnNewTaskVO returnNewTask) {

		// Inserts only when no row with this task serial number and case number exists, so a
		// repeated call leaves the first row unchanged. The check opens and closes the database
		// itself before this method opens it again.
		if (!isExistsTask(returnNewTask.getTaskSerialNo(),
				returnNewTask.getCaseNo())) {

			open();
			try {

				ContentValues cv = new ContentValues();
				cv.put(Contacts.taskSerialNo, returnNewTask.getTaskSerialNo());
				cv.put(Contacts.caseNo, returnNewTask.getCaseNo());
				cv.put(Contacts.taskStatus, returnNewTask.getTaskStatus());
				// Report number, mobile and object name are stored through Base64Utils.encryption;
				// the other columns are stored as given.
				cv.put(Contacts.reportNO,
						Base64Utils.encryption(returnNewTask.getReportno()));
				cv.put(Contacts.mobile,
						Base64Utils.encryption(returnNewTask.getMobile()));
				cv.put(Contacts.objectName,
						Base64Utils.encryption(returnNewTask.getObjectName()));
				cv.put(Contacts.taskType, returnNewTask.getTaskType());
				cv.put(Contacts.validCode, returnNewTask.getTaskType());
				// Both prompt states start at "0"; promptstate_value_1 and promptstate_value_2
				// read them back.
				cv.put(Contacts.promptState, "0");
				cv.put(Contacts.promptStatetwo, "0");

				// SQLiteDatabase.insert reports a failed insert, such as a duplicate key, by
				// returning -1 instead of throwing, and that result is not checked.
				db.insert(TABLE_TASK, "", cv);

			} catch (Exception e) {
				e.printStackTrace();
				return;

			} finally {
				close();
			}

		}

	}

	/**
	 * Uses the same count(*) pattern as isExistsTask, matching task, case, picType and optType;
	 * false on any exception.
	 */
	public boolean isExistsPic(String taskSerialNo, String caseNo,
			String picType, String optType) {
		open();
		Cursor c = null;
		int count = 0;

		try {
			c = db.query(TABLE_IMAGE, new String[] { "count(*)" },
					Contacts.taskSerialNo + " = ? and "
							+ Contacts.picType + " = ? and  "
							+ Contacts.caseNo + " = ?"
							+ " and  " + Contacts.optType + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
							String.valueOf(caseNo), String.valueOf(optType) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToNext();
			}

			count = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return count > 0;

		
	}
	
	/**
	 * Adds a literal taskStatus = '4' test. addreshootImage stores the integer 4, which the
	 * text-affinity column keeps as the text '4', so those rows match.
	 */
	public boolean isreshootExistsPic(String taskSerialNo, String caseNo,
			String picType, String optType) {
		open();
		Cursor c = null;
		int count = 0;

		try {
			c = db.query(TABLE_IMAGE, new String[] { "count(*)" },
					Contacts.taskSerialNo + " = ? and "
							+ Contacts.picType + " = ? and  "
							+ Contacts.caseNo + " = ?"
							+ " and  " + Contacts.taskStatus + " ='" + 4
							+ "'"+
							" and  " + Contacts.optType + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
							String.valueOf(caseNo), String.valueOf(optType) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToNext();
			}

			count = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return count > 0;

		
	}

	/**
	 * Replaces a picture slot. When a row with the same task, case, pictype and optType exists,
	 * deletImage removes every row for that task, case and pictype whatever its optType; otherwise
	 * nothing is removed. The lookup uses the pictype argument, while the new row takes its
	 * picType from savePicVO.
	 */
	public void addImage(SavePicVO savePicVO, String pictype) {

		if (isExistsPic(savePicVO.getTaskSerialNo(), savePicVO.getCaseNo(),
				pictype, savePicVO.getOptType()))
			deletImage(savePicVO.getTaskSerialNo(), savePicVO.getCaseNo(),
					pictype);

		open();
		try {

			ContentValues cv = new ContentValues();
			cv.put(Contacts.taskSerialNo, savePicVO.getTaskSerialNo());
			cv.put(Contacts.caseNo, savePicVO.getCaseNo());
			cv.put(Contacts.taskStatus, savePicVO.getTaskStatus());
			// Mobile, object name, both paths, longitude and latitude are stored encoded; the
			// query methods decode them again.
			cv.put(Contacts.mobile,
					Base64Utils.encryption(savePicVO.getMobile()));
			cv.put(Contacts.objectName,
					Base64Utils.encryption(savePicVO.getObjectName()));
			cv.put(Contacts.picType, savePicVO.getPicType());
			cv.put(Contacts.picPath,
					Base64Utils.encryption(savePicVO.getPicPath()));
			cv.put(Contacts.zipPicPath,
					Base64Utils.encryption(savePicVO.getZipPath()));
			cv.put(Contacts.phoneTime, savePicVO.getPhoneTime());
			cv.put(Contacts.longitude,
					Base64Utils.encryption(savePicVO.getLongitude()));
			cv.put(Contacts.latiude,
					Base64Utils.encryption(savePicVO.getLatiude()));
			// New pictures start with picState "-1"; ReshootpicNo and DocumentpicNo count only
			// rows still in that state.
			cv.put(Contacts.picState, "-1");
			cv.put(Contacts.picName, savePicVO.getPicName());
			cv.put(Contacts.optType, savePicVO.getOptType());

			db.insert(TABLE_IMAGE, "", cv);

		} catch (Exception e) {
			e.printStackTrace();
			return;

		} finally {

			close();
		}

	}
	
	/**
	 * Same replace-then-insert flow as addImage, but the row is stamped with taskStatus 4 and
	 * optType "1" whatever savePicVO holds. The existence check still uses savePicVO.getOptType().
	 */
	public void addreshootImage(SavePicVO savePicVO, String pictype) {

		if (isExistsPic(savePicVO.getTaskSerialNo(), savePicVO.getCaseNo(),
				pictype, savePicVO.getOptType()))
			deletImage(savePicVO.getTaskSerialNo(), savePicVO.getCaseNo(),
					pictype);

		open();
		try {

			ContentValues cv = new ContentValues();
			cv.put(Contacts.taskSerialNo, savePicVO.getTaskSerialNo());
			cv.put(Contacts.caseNo, savePicVO.getCaseNo());
			cv.put(Contacts.taskStatus, 4);
			cv.put(Contacts.mobile,
					Base64Utils.encryption(savePicVO.getMobile()));
			cv.put(Contacts.objectName,
					Base64Utils.encryption(savePicVO.getObjectName()));
			cv.put(Contacts.picType, savePicVO.getPicType());
			cv.put(Contacts.picPath,
					Base64Utils.encryption(savePicVO.getPicPath()));
			cv.put(Contacts.zipPicPath,
					Base64Utils.encryption(savePicVO.getZipPath()));
			cv.put(Contacts.phoneTime, savePicVO.getPhoneTime());
			cv.put(Contacts.longitude,
					Base64Utils.encryption(savePicVO.getLongitude()));
			cv.put(Contacts.latiude,
					Base64Utils.encryption(savePicVO.getLatiude()));
			cv.put(Contacts.picState, "-1");
			cv.put(Contacts.picName, savePicVO.getPicName());
			cv.put(Contacts.optType, "1");

			db.insert(TABLE_IMAGE, "", cv);

		} catch (Exception e) {
			e.printStackTrace();
			return;

		} finally {

			close();
		}

	}

	/**
	 * Deletes every picture row for the task, case and pictype, across all optType values.
	 * Exceptions are dropped without a trace, and close() still runs through finally.
	 */
	public void deletImage(String taskSerialNo, String caseNo, String pictype) {

		open();
		try {

			db.delete(TABLE_IMAGE, Contacts.taskSerialNo
					+ " = ? and " + Contacts.caseNo
					+ " = ? and " + Contacts.picType + "=?", new String[] {
					taskSerialNo, caseNo, pictype });

		} catch (Exception e) {
			return;

		} finally {

			close();
		}

	}

	/**
	 * Like deletImage, but removes only rows whose picState is 5.
	 */
	public void deletReshootImage(String taskSerialNo, String caseNo, String pictype) {

		open();
		try {

			db.delete(TABLE_IMAGE, Contacts.taskSerialNo
					+ " = ? and " + Contacts.caseNo
					+ " = ? and " + Contacts.picType + "=? and " + Contacts.picState
					+ " =  5 ",
					new String[] { taskSerialNo, caseNo, pictype });

		} catch (Exception e) {
			return;

		} finally {

			close();
		}

	}
	
	
	//删除单证补传图片
	public void deletDocumentImage(String taskSerialNo, String caseNo, String pictype) {

		// Narrows the delete to rows with picState 5 and optType 2, so other rows for the same
		// slot stay.
		open();
		try {

			db.delete(TABLE_IMAGE, Contacts.taskSerialNo
					+ " = ? and " + Contacts.caseNo
					+ " = ? and " + Contacts.picType + "=? and " + Contacts.picState
					+ " = 5 "
					+" and "+ Contacts.optType
					+ " = 2 "
					,new String[]{taskSerialNo,caseNo, pictype });

		} catch (Exception e) {
			e.printStackTrace();
			return;

		} finally {

			close();
		}

	}

	// 根据任务号查询电话时间
	public String queryPhonetime(String taskSerialNo, String caseNo,
			String picType) {
		// Takes phoneTime from the first matching row in query order. With no match the cursor
		// stays before the first row, so getString throws, the exception is printed and null is
		// returned.
		open();
		Cursor c = null;
		String Phonetime = null;
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.phoneTime },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.picType + " = ? and "
							+ Contacts.caseNo + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
							String.valueOf(caseNo) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToFirst();
			}
			Phonetime = c.getString(c.getColumnIndex(Contacts.phoneTime));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return Phonetime;

	}

	// 根据图片路径查询其他单个字段
	public String querywhere(String zipPicPath, String where) {
		// The where argument is a column name to select, not a condition. The row is found by
		// encoding zipPicPath the same way addImage stored it. The value comes back as stored,
		// without decoding. An empty result or a failing query leaves the initial "".
		open();
		Cursor c = null;
		String str = "";
		try {
			c = db.query(TABLE_IMAGE, new String[] { where },
					Contacts.zipPicPath + "= ?",
					new String[] { String.valueOf(Base64Utils.encryption(zipPicPath)) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToFirst();
			}
			str = c.getString(c.getColumnIndex(where));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return str;

	}

	// 根据任务号查询图片路径
	public String queryPicPath(String taskSerialNo, String caseNo,
			String picType, String optType) {
		// Returns the decoded zipPicPath column of the first match, not picPath; null when nothing
		// matches or on error.
		open();
		Cursor c = null;
		String PicPath = null;
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.zipPicPath },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.picType + " = ? and "
							+ Contacts.caseNo + " = ?" +
							" and " + Contacts.optType + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
							String.valueOf(caseNo), String.valueOf(optType) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToFirst();
				PicPath = Base64Utils.decryption(c.getString(c
						.getColumnIndex(Contacts.zipPicPath)));
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return PicPath;

	}
	
	
	// 根据任务号查询补拍图片路径
		public String queryreshootPicPath(String taskSerialNo, String caseNo,
				String picType, String optType) {
			// Same as queryPicPath, restricted to rows with taskStatus '4' as written by
			// addreshootImage.
			open();
			Cursor c = null;
			String PicPath = null;
			try {
				c = db.query(TABLE_IMAGE, new String[] { Contacts.zipPicPath },
						Contacts.taskSerialNo + "= ? and "
								+ Contacts.picType + " = ? and "
								+ Contacts.caseNo + " = ?" +
								" and " + Contacts.taskStatus + " ='" + 4 + "'"+
								" and " + Contacts.optType + " = ?",
						new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
								String.valueOf(caseNo), String.valueOf(optType) },
						null, null, null);

				if (c.getCount() != 0) {
					c.moveToFirst();
					PicPath = Base64Utils.decryption(c.getString(c
							.getColumnIndex(Contacts.zipPicPath)));
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				close();
				if (c != null) {
					c.close();
				}
			}
			return PicPath;

		}

	// 根据任务号查询所有图片路径
	public List<SavePicVO> queryAllPicPath(String taskSerialNo, String caseNo,
			String optType) {
		// The ORDER BY is appended to the selection text; this works because the orderBy argument
		// is null, so it ends the generated statement. Multiplying picType by 1 sorts numerically:
		// "1","10","2" come back as 1, 2, 10 instead of text order 1, 10, 2.
		List<SavePicVO> list = new ArrayList<SavePicVO>();
		open();
		Cursor c = null;
	
		try {
			c = db.query(
					TABLE_IMAGE,
					new String[] { Contacts.picPath, Contacts.caseNo,
							Contacts.taskSerialNo, Contacts.taskStatus,
							Contacts.phoneTime, Contacts.picType,
							Contacts.zipPicPath },

					Contacts.caseNo + "= ? and "
							+ Contacts.taskSerialNo + "= ?"
							+ " and " + Contacts.optType + "= ?"
							+ " order by  " + Contacts.picType + " *1  asc",
					new String[] { String.valueOf(caseNo), String.valueOf(taskSerialNo),
							String.valueOf(optType) },
					null, null, null);

			while (c.moveToNext()) {
				SavePicVO savePic = new SavePicVO();
				try {

				int c_picPath = c.getColumnIndex(Contacts.picPath);
				String picPath = Base64Utils.decryption(c.getString(c_picPath));
				// Rows whose decoded picture file no longer exists on disk are left out, so the
				// list can be shorter than the row count.
				if (new File(picPath).exists()) {
					String caseNO = c.getString(c
							.getColumnIndex(Contacts.caseNo));
					String taskSerial = c.getString(c
							.getColumnIndex(Contacts.taskSerialNo));

					String taskStatus = c.getString(c
							.getColumnIndex(Contacts.taskStatus));
					String picTyp = c.getString(c
							.getColumnIndex(Contacts.picType));

					savePic.setPicPath(picPath);
					savePic.setTaskSerialNo(taskSerial);
					savePic.setCaseNo(caseNO);
					savePic.setTaskStatus(taskStatus);
					savePic.setPicType(picTyp);
					savePic.setZipPath(Base64Utils.decryption(c.getString(c
							.getColumnIndex(Contacts.zipPicPath))));

					list.add(savePic);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			// A failing query triggers onUpgrade(db, 1, 2): the version-1 step adds the optType
			// column, then the recursion stops at 2. This call still returns the empty list. It
			// runs before finally, while db is open.
			dataBaseHelpe.onUpgrade(db, 1, 2);
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return list;

	}
	
		// 根据任务号查询补拍的所有图片路径
		public List<SavePicVO> queryReshootAllPicPath(String taskSerialNo, String caseNo,
				String optType) {
			// Same as queryAllPicPath but limited to taskStatus '4'. A failing query here only
			// prints the trace and returns the empty list.
			List<SavePicVO> list = new ArrayList<SavePicVO>();
			open();
			Cursor c = null;
		
			try {
				c = db.query(
						TABLE_IMAGE,
						new String[] { Contacts.picPath, Contacts.caseNo,
								Contacts.taskSerialNo, Contacts.taskStatus,
								Contacts.phoneTime, Contacts.picType,
								Contacts.zipPicPath },

						Contacts.caseNo + "= ? and "
								+ Contacts.taskSerialNo + "= ?"
								+ " and " + Contacts.optType + "= ?"
								+ " and " + Contacts.taskStatus + "= '" + 4 + "'"
								+" order by  " + Contacts.picType + " *1  asc",
						new String[] { String.valueOf(caseNo), String.valueOf(taskSerialNo),
								String.valueOf(optType) },
						null, null, null);

				while (c.moveToNext()) {
					SavePicVO savePic = new SavePicVO();
					try {

					int c_picPath = c.getColumnIndex(Contacts.picPath);
					String picPath = Base64Utils.decryption(c.getString(c_picPath));
					if (new File(picPath).exists()) {
						String caseNO = c.getString(c
								.getColumnIndex(Contacts.caseNo));
						String taskSerial = c.getString(c
								.getColumnIndex(Contacts.taskSerialNo));

						String taskStatus = c.getString(c
								.getColumnIndex(Contacts.taskStatus));
						String picTyp = c.getString(c
								.getColumnIndex(Contacts.picType));

						savePic.setPicPath(picPath);
						savePic.setTaskSerialNo(taskSerial);
						savePic.setCaseNo(caseNO);
						savePic.setTaskStatus(taskStatus);
						savePic.setPicType(picTyp);
						savePic.setZipPath(Base64Utils.decryption(c.getString(c
								.getColumnIndex(Contacts.zipPicPath))));

						list.add(savePic);
					}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				
				e.printStackTrace();

			} finally {
				close();
				if (c != null) {
					c.close();
				}

			}
			return list;

		}


	/**
	 * sqlWhere is inserted as raw SQL with no bound arguments, so callers must quote values
	 * themselves; null selects every row. Every returned field is filled, with the encoded columns
	 * decoded, and rows whose picture file is missing are skipped.
	 */
	public List<SavePicVO> queryByWhere(String sqlWhere) {
		Cursor c = null;
		List<SavePicVO> list = new ArrayList<SavePicVO>();
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.picPath,
					Contacts.caseNo, Contacts.taskSerialNo, Contacts.picState,
					Contacts.taskStatus, Contacts.phoneTime, Contacts.picType,
					Contacts.zipPicPath,Contacts.mobile,Contacts.objectName,
					Contacts.picName,Contacts.latiude,Contacts.optType,
					Contacts.longitude }, sqlWhere, null, null, null, null);

			while (c.moveToNext()) {
				SavePicVO savePic = new SavePicVO();
				try
				{
					int c_picPath = c.getColumnIndex(Contacts.picPath);
					String picPath = Base64Utils.decryption(c.getString(c_picPath));
					
					if (new File(picPath).exists()) {

						String taskSerialNo = c.getString(c.getColumnIndex(Contacts.taskSerialNo));
						savePic.setTaskSerialNo(taskSerialNo);
						
						String caseNo = c.getString(c.getColumnIndex(Contacts.caseNo));
						savePic.setCaseNo(caseNo);
						
						String taskStatus = c.getString(c.getColumnIndex(Contacts.taskStatus));
						savePic.setTaskStatus(taskStatus);
						
						String mobile = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.mobile)));
						savePic.setMobile(mobile);
						
						String objectName = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.objectName)));
						savePic.setObjectName(objectName);
						
						String picType = c.getString(c.getColumnIndex(Contacts.picType));
						savePic.setPicType(picType);
						
						String zipPicPath = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.zipPicPath)));
						savePic.setZipPath(zipPicPath);
						
						String phoneTime = c.getString(c.getColumnIndex(Contacts.phoneTime));
						savePic.setPhoneTime(phoneTime);
						
						String longitude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.longitude)));
						savePic.setLongitude(longitude);
						
						String latiude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.latiude)));
						savePic.setLatiude(latiude);
						
						String picState = c.getString(c.getColumnIndex(Contacts.picState));
						savePic.setPicState(picState);
						
						String picName = c.getString(c.getColumnIndex(Contacts.picName));
						savePic.setPicName(picName);
						
						savePic.setPicPath(picPath);
						
						String optType = c.getString(c.getColumnIndex(Contacts.optType));
						savePic.setOptType(optType);
						
						list.add(savePic);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}

		return list;

	}
	
	
	/**
	 * Same query and file check as queryByWhere without the optType column. The returned objects
	 * carry fixed values: taskStatus "4", picState "1" and optType "1", instead of the stored
	 * ones.
	 */
	public List<SavePicVO> queryByWheres(String sqlWhere) {
		Cursor c = null;
		List<SavePicVO> list = new ArrayList<SavePicVO>();
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.picPath,
					Contacts.caseNo, Contacts.taskSerialNo, Contacts.picState,
					Contacts.taskStatus, Contacts.phoneTime, Contacts.picType,
					Contacts.zipPicPath,Contacts.mobile,Contacts.objectName,
					Contacts.picName,Contacts.latiude,
					Contacts.longitude }, sqlWhere, null, null, null, null);

			while (c.moveToNext()) {
				SavePicVO savePic = new SavePicVO();
				try
				{
					int c_picPath = c.getColumnIndex(Contacts.picPath);
					String picPath = Base64Utils.decryption(c.getString(c_picPath));
					
					if (new File(picPath).exists()) {

						String taskSerialNo = c.getString(c.getColumnIndex(Contacts.taskSerialNo));
						savePic.setTaskSerialNo(taskSerialNo);
						
						String caseNo = c.getString(c.getColumnIndex(Contacts.caseNo));
						savePic.setCaseNo(caseNo);
						
						String taskStatus = c.getString(c.getColumnIndex(Contacts.taskStatus));
						savePic.setTaskStatus("4");
						
						String mobile = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.mobile)));
						savePic.setMobile(mobile);
						
						String objectName = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.objectName)));
						savePic.setObjectName(objectName);
						
						String picType = c.getString(c.getColumnIndex(Contacts.picType));
						savePic.setPicType(picType);
						
						String zipPicPath = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.zipPicPath)));
						savePic.setZipPath(zipPicPath);
						
						String phoneTime = c.getString(c.getColumnIndex(Contacts.phoneTime));
						savePic.setPhoneTime(phoneTime);
						
						String longitude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.longitude)));
						savePic.setLongitude(longitude);
						
						String latiude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.latiude)));
						savePic.setLatiude(latiude);
						
						String picState = c.getString(c.getColumnIndex(Contacts.picState));
						savePic.setPicState("1");
						
						String picName = c.getString(c.getColumnIndex(Contacts.picName));
						savePic.setPicName(picName);
						
						savePic.setPicPath(picPath);
						
						savePic.setOptType("1");
						
						list.add(savePic);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}

		return list;

	}

	/**
	 * Counts matching picture rows through the cursor's row count. The early return of 0 still
	 * passes through finally, so the database and cursor are closed. Errors give 0.
	 */
	public int picNo(String taskSerailNo, String caseNo, String optType) {
		Cursor c = null;
		int i = 0;
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ? and "
							+ Contacts.optType + " = ?",
					new String[] { String.valueOf(taskSerailNo), String.valueOf(caseNo),
							String.valueOf(optType) },
					null, null, null);
			if (c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			i = c.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}
	
	/**
	 * Counts only rows still at the initial picState '-1' with taskStatus '4', meaning pictures
	 * added but not yet moved to another state.
	 */
	public int ReshootpicNo(String taskSerailNo, String caseNo, String optType) {
		Cursor c = null;
		int i = 0;
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ? and "
							+ Contacts.optType + " = ?"+
							" and "+ Contacts.picState +" ='-1' and "
							+ Contacts.taskStatus + " ='" + 4 + "'",
					new String[] { String.valueOf(taskSerailNo), String.valueOf(caseNo),
							String.valueOf(optType) },
					null, null, null);
			if (c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			i = c.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}
	
	/**
	 * Uses the same filter as ReshootpicNo; which set is counted depends on the optType the caller
	 * passes.
	 */
	public int DocumentpicNo(String taskSerailNo, String caseNo, String optType) {
		Cursor c = null;
		int i = 0;
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ? and "
							+ Contacts.optType + " = ?"+
							" and "+ Contacts.picState +" ='-1' and "
							+ Contacts.taskStatus + " ='" + 4 + "'",
					new String[] { String.valueOf(taskSerailNo), String.valueOf(caseNo),
							String.valueOf(optType) },
					null, null, null);
			if (c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			i = c.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}

	/**
	 * Raw count(*) with a caller-built condition and no bound arguments; null counts the whole
	 * table, and any SQL error gives 0.
	 */
	public int picNobyWhere(String sqlWhere) {

		Cursor c = null;
		int i = 0;
		open();
		try {
			c = db.query(TABLE_IMAGE, new String[] { "count(*)" }, sqlWhere, null, null, null, null);
			if (c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			i = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}

	/**
	 * Overload of update for general row edits. whereClause is raw SQL with no arguments, and null
	 * updates every row. Returns true when at least one row changed, and false when none did or an
	 * exception was swallowed.
	 */
	public boolean update(String table, ContentValues args, String whereClause)
			throws SQLException {
		boolean flg = false;
		try {
			open();
			flg = db.update(table, args, whereClause, null) > 0;
		} catch (Exception e) {

		} finally {
			close();
		}
		return flg;
	}

	// 根据任务号查询第一次提醒状态
	public String promptstate_value_1(String taskSerialNo, String caseNo) {
		// Reads promptState for the task. With no matching row the read throws, the trace is
		// printed and null is returned.
		open();
		Cursor c = null;
		String promptstate_value_1 = null;
		try {
			c = db.query(TABLE_TASK, new String[] { Contacts.promptState },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(caseNo) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToFirst();
			}
			promptstate_value_1 = c.getString(c.getColumnIndex("promptState"));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return promptstate_value_1;

	}

	// 根据任务号查询第二次提醒状态
	public String promptstate_value_2(String taskSerialNo, String caseNo) {
		// Reads the second prompt state; it behaves like promptstate_value_1 on missing rows.
		open();
		Cursor c = null;
		String promptstate_value_2 = null;
		try {
			c = db.query(TABLE_TASK, new String[] { Contacts.promptStatetwo },
					Contacts.taskSerialNo + "= ? and "
							+ Contacts.caseNo + " = ?",
					new String[] { String.valueOf(taskSerialNo), String.valueOf(caseNo) },
					null, null, null);

			if (c.getCount() != 0) {
				c.moveToFirst();
			}
			promptstate_value_2 = c.getString(c
					.getColumnIndex(Contacts.promptStatetwo));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}
		return promptstate_value_2;

	}

	/**
	 * With isFail set, only rows whose picState is '0' are returned; otherwise all rows for that
	 * picType. Rows whose picture file is missing are skipped.
	 */
	public List<SavePicVO> queryImageByPicType(String taskSerialNo, String caseNo,
			String picType, boolean isFail) {
		List<SavePicVO> list = new ArrayList<SavePicVO>();
		open();
		Cursor c = null;
		try {
			c = db.query(
					TABLE_IMAGE,
					new String[] { Contacts.picPath, Contacts.caseNo,
							Contacts.taskSerialNo, Contacts.taskStatus,
							Contacts.phoneTime, Contacts.picType,
							Contacts.picName,Contacts.longitude,
							Contacts.latiude,
							Contacts.taskType,
							Contacts.zipPicPath },

					Contacts.caseNo + "= ? and "
							+ Contacts.taskSerialNo + "= ?"
							+ " and " + Contacts.picType + "= ?"
							+ (isFail?" and "+Contacts.picState+" = '0' ":""),
					new String[] { String.valueOf(caseNo), String.valueOf(taskSerialNo),
							String.valueOf(picType) },
					null, null, null);

			while (c.moveToNext()) {
				SavePicVO savePic = new SavePicVO();
				try
				{
					
					int c_picPath = c.getColumnIndex(Contacts.picPath);
					String picPath = Base64Utils.decryption(c.getString(c_picPath));
					
					if (new File(picPath).exists()) {
						String caseNO = c.getString(c.getColumnIndex(Contacts.caseNo));
						
						String taskSerial = c.getString(c.getColumnIndex(Contacts.taskSerialNo));
					
						String taskStatus = c.getString(c.getColumnIndex(Contacts.taskStatus));
						String taskType = c.getString(c.getColumnIndex(Contacts.taskType));
						String picTyp = c.getString(c.getColumnIndex(Contacts.picType));
						String longitude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.longitude)));
						String latiude = Base64Utils.decryption(c.getString(c.getColumnIndex(Contacts.latiude)));
						String phoneTime = c.getString(c.getColumnIndex(Contacts.phoneTime));
						savePic.setPicPath(picPath);
						savePic.setTaskSerialNo(taskSerial);
						savePic.setCaseNo(caseNO);
						savePic.setTaskStatus(taskStatus);
						savePic.setTaskType(taskType);
						savePic.setPicType(picTyp);
						savePic.setLatiude(latiude);
						savePic.setLongitude(longitude);
						savePic.setPhoneTime(phoneTime);
						savePic.setPicName(c.getString(c.getColumnIndex(Contacts.picName)));
						savePic.setZipPath(Base64Utils.decryption(c.getString(c
								.getColumnIndex(Contacts.zipPicPath))));
						list.add(savePic);
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return list;

	}

	/**
	 * Probes picType "1" to "7" in order and returns the first one with no row. Example: types 1
	 * and 2 present, 3 missing gives 3. When all seven exist the loop ends with i at 8, and an
	 * exception returns the i reached so far.
	 */
	public int NoPhotoMin(String taskSerialNo, String caseNo,
			String optType) {

		Cursor c = null;

		open();
		int i = 1;
		try {
			for (i = 1; i < 8; i++) {
				String picType = String.valueOf(i);
				// Closes the previous probe's cursor before replacing it, so only the last cursor
				// is left for finally to close.
				if (c != null) {
					c.close();
				}
				c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
						Contacts.taskSerialNo + " = ? and "
								+ Contacts.picType + " = ? and  "
								+ Contacts.caseNo + " = ?"
								+ " and  " + Contacts.optType + " = ?",
						new String[] { String.valueOf(taskSerialNo), picType,
								String.valueOf(caseNo), String.valueOf(optType) },
						null, null, null);
				if (c.getCount() == 0) {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}
	
	/**
	 * Returns the index in picTypes of the first type that has no row with optType '1' and
	 * taskStatus '4'. Example: picTypes {"5","8"}, with "5" present and "8" missing, gives 1. When
	 * all are present it returns picTypes.length; an empty array gives 0.
	 */
	public int ReshootNoPhotoMin(String taskSerialNo, String caseNo,
			String[] picTypes) {

		Cursor c = null;

		open();
		int i = 0;
		
		try {
			for (i = 0; i < picTypes.length; i++) {
				String picType = picTypes[i];
				if (c != null) {
					c.close();
				}
				c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
						Contacts.taskSerialNo + " = ? and "
								+ Contacts.picType + " = ? and  "
								+ Contacts.caseNo + " = ?"
								+ " and  " + Contacts.optType + " ='" + 1
								+ "'"+
								" and  " + Contacts.taskStatus + " ='" + 4
								+ "'",
						new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
								String.valueOf(caseNo) },
						null, null, null);
				if (c.getCount() == 0) {
					return i;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}
	
	/**
	 * Same index search as ReshootNoPhotoMin, but matches optType '2' and ignores taskStatus.
	 */
	public int DocumentNoPhotoMin(String taskSerialNo, String caseNo,
			String[] picTypes) {

		Cursor c = null;

		open();
		int i = 0;
		
		try {
			for (i = 0; i < picTypes.length; i++) {
				String picType = picTypes[i];
				if (c != null) {
					c.close();
				}
				c = db.query(TABLE_IMAGE, new String[] { Contacts.picType },
						Contacts.taskSerialNo + " = ? and "
								+ Contacts.picType + " = ? and  "
								+ Contacts.caseNo + " = ?"
								+ " and " + Contacts.optType + " = '"+ 2 +"'",
						new String[] { String.valueOf(taskSerialNo), String.valueOf(picType),
								String.valueOf(caseNo) },
						null, null, null);
				if (c.getCount() == 0) {
					return i;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}

	// 添加赔付信息
	public void addContentThree(String caseNo, String bankUserName,
			String province, String city, String bank, String account,
			String userName, String idNumber, String evidenceMobile,
			String address) {
		// Stores every value, case number included, through Base64Utils.encryption. There is no
		// existence check, so each call adds a new claim row. Passing caseNo as the null-column
		// hint only matters for an empty ContentValues.
		open();
		ContentValues cv = new ContentValues();
		cv.put(Contacts.caseNo, Base64Utils.encryption(caseNo));
		cv.put(Contacts.accountBankName,
				Base64Utils.encryption(bankUserName));
		cv.put(Contacts.accountBankProvince,
				Base64Utils.encryption(province));
		cv.put(Contacts.accountBankCity, Base64Utils.encryption(city));
		cv.put(Contacts.accountBank, Base64Utils.encryption(bank));

		cv.put(Contacts.account,
				Base64Utils.encryption(account));
		cv.put(Contacts.insurantName, Base64Utils.encryption(userName));
		cv.put(Contacts.insurantCertificateNo,
				Base64Utils.encryption(idNumber));
		cv.put(Contacts.handinPersonPhoneNo,
				Base64Utils.encryption(evidenceMobile));
		cv.put(Contacts.insurantAddress,
				Base64Utils.encryption(address));

		db.insert(TABLE_CLAIM, Contacts.caseNo, cv);
		close();
	}

	// 修改赔付信息
	public void updateClaimThree(String caseNumber, String bankUserName,
			String province, String city, String bank, String account,
			String userName, String idNumber, String evidenceMobile,
			String address) {
		// The case number is encoded the same way addContentThree stored it, so the equality match
		// finds the row; every row for that case is overwritten.
		open();
		ContentValues cv = new ContentValues();
		String caseNo = Base64Utils.encryption(caseNumber);
		cv.put(Contacts.accountBankName,
				Base64Utils.encryption(bankUserName));
		cv.put(Contacts.accountBankProvince,
				Base64Utils.encryption(province));
		cv.put(Contacts.accountBankCity, Base64Utils.encryption(city));
		cv.put(Contacts.accountBank, Base64Utils.encryption(bank));

		cv.put(Contacts.account,
				Base64Utils.encryption(account));
		cv.put(Contacts.insurantName, Base64Utils.encryption(userName));
		cv.put(Contacts.insurantCertificateNo,
				Base64Utils.encryption(idNumber));
		cv.put(Contacts.handinPersonPhoneNo,
				Base64Utils.encryption(evidenceMobile));
		cv.put(Contacts.insurantAddress,
				Base64Utils.encryption(address));

		db.update(TABLE_CLAIM, cv, Contacts.caseNo + "=?",
				new String[] { caseNo });
		close();
	}

	/**
	 * Matches on the encoded case number and decodes each column into a ClaimThreeBean. With no
	 * catch block, a query error propagates to the caller, though finally still closes the cursor
	 * and database.
	 */
	public ClaimThreeBean queryClaimThree(String caseNumber) {
		open();
		Cursor c = null;
		ClaimThreeBean claimthree = null;
		// When several rows match, the last one wins. When none match, null is returned.
		String caseNo = Base64Utils.encryption(caseNumber);
		try {
		c = db.query(TABLE_CLAIM, null,
				Contacts.caseNo + " = ?", new String[] { caseNo },
				null, null, null);
		while (c.moveToNext()) {
			String bankUserName = Base64Utils.decryption(c
					.getString(c
							.getColumnIndex(Contacts.accountBankName)));
			String province = Base64Utils.decryption(c
					.getString(c
							.getColumnIndex(Contacts.accountBankProvince)));
			String city = Base64Utils.decryption(c.getString(c
					.getColumnIndex(Contacts.accountBankCity)));
			String bank = Base64Utils.decryption(c.getString(c
					.getColumnIndex(Contacts.accountBank)));

			String account = Base64Utils.decryption(c
					.getString(c
							.getColumnIndex(Contacts.account)));
			String userName = Base64Utils.decryption(c.getString(c
					.getColumnIndex(Contacts.insurantName)));
			String idNumber = Base64Utils.decryption(c.getString(c
					.getColumnIndex(Contacts.insurantCertificateNo)));
			String evidenceMobile = Base64Utils.decryption(c
					.getString(c
							.getColumnIndex(Contacts.handinPersonPhoneNo)));
			String address = Base64Utils.decryption(c
					.getString(c
							.getColumnIndex(Contacts.insurantAddress)));

			claimthree = new ClaimThreeBean(bankUserName, province, city, bank,
					account, userName, idNumber, evidenceMobile, address);

		}
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return claimthree;
	}

	// 删除赔付信息
	public void deleteClaimThree() {
		// Removes every claim row for every case, not just one case.
		open();
		try {
			db.execSQL("delete from " + TABLE_CLAIM);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}


	// 添加身份证照片信息
	public void addIdCardInfo(String caseNo, String picName,
			String picType) {

		// Replaces the ID-card picture for a case and picType: any existing match is deleted
		// first, then one row is inserted. Values are stored as given, without encoding.
		if (isExistsIdCard(caseNo, picType))
			deletIdCardImage(caseNo, picType);

		open();
		try {

			ContentValues cv = new ContentValues();
			cv.put(Contacts.caseNo, caseNo);
			cv.put(Contacts.picName, picName);
			cv.put(Contacts.picType, picType);

			db.insert(TABLE_IDACRD, "", cv);

		} catch (Exception e) {
			e.printStackTrace();
			return;

		} finally {

			close();
		}

	}

	/**
	 * Deletes by case and picType. Errors are dropped silently, and the database is still closed
	 * through finally.
	 */
	public void deletIdCardImage(String caseNo, String pictype) {

		open();
		try {

			db.delete(TABLE_IDACRD, Contacts.caseNo
					+ " = ? and " + Contacts.picType + "=?",
					new String[] { caseNo, pictype });

		} catch (Exception e) {
			return;

		} finally {

			close();
		}

	}

	// 根据案件号查询所有身份证图片信息
	public List<ReturnNewTaskVOOList> queryIdCardPath(String caseNo) {
		// Returns picName and picType for each ID-card row of the case, with no file-existence
		// check; an empty list when there are none or on error.
		List<ReturnNewTaskVOOList> list = new ArrayList<ReturnNewTaskVOOList>();
		open();
		Cursor c = null;

		try {
			c = db.query(TABLE_IDACRD, null,Contacts.caseNo+" = ?",
					new String[] { caseNo }, null, null, null);

			while (c.moveToNext()) {
				ReturnNewTaskVOOList taskVOO = new ReturnNewTaskVOOList();
				try {
					String picType = c.getString(c
							.getColumnIndex(Contacts.picType));
					String picName = c.getString(c
							.getColumnIndex(Contacts.picName));
					taskVOO.setPicName(picName);
					taskVOO.setPicType(picType);
	
					list.add(taskVOO);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return list;

	}

	/**
	 * Returns the index in picTypes of the first type with no ID-card row for the case, or
	 * picTypes.length when every type is present.
	 */
	public int IdCardMin(String caseNo, String[] picTypes) {

		Cursor c = null;

		open();
		int i = 0;
		
		try {
			for (i = 0; i < picTypes.length; i++) {
				String picType = picTypes[i];
				if (c != null) {
					c.close();
				}
				c = db.query(TABLE_IDACRD, new String[] { Contacts.picType },
								Contacts.caseNo + " = ? and "+ Contacts.picType+ "= ?",
								new String[] {caseNo,picType}, null, null, null);
				if (c.getCount() == 0) {
					return i;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			close();
			if (c != null) {
				c.close();
			}

		}
		return i;

	}


	
	/**
	 * Same count(*) pattern as isExistsTask on IdCardInfo; false on any exception.
	 */
	public boolean isExistsIdCard(String caseNo, String pictype){
		open();
		Cursor c = null;
		int count = 0;
		try {
			c = db.query(TABLE_IDACRD, new String[]{"count(*)"},
					Contacts.caseNo + " = ? and "+ Contacts.picType+ "=?",
					new String[] {caseNo,pictype}, null, null, null);

			if (c.getCount() != 0) {
				c.moveToNext();
			}

			count = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
			if (c != null) {
				c.close();
			}
		}

		return count > 0;
		
	}

	
}
