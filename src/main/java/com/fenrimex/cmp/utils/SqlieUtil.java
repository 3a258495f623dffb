/*
 * Keeps push messages in an SQLCipher-encrypted database, one table per login name, with columns
 * id, message, title, isread, isdelete, pushPlateform and pushTime. Each public method first maps
 * the login name to a table name through isInteger and opens the database through openSqlite when
 * no connection is held. It then runs its statement, closes the connection and clears db, so the
 * next call starts from a fresh open. openSqlite leaves its connection open and also creates a
 * missing table.
 */
package com.fenrimex.cmp.utils;

import android.content.ContentValues;
import android.content.Context;

import com.selnotro.security.MD5Coder;

import com.fenrimex.cmp.entity.PushSysInfo;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlieUtil {
	/**
	 * Shared connection. It is null between calls, since the data methods close it and set it back
	 * to null when they finish.
	 */
	private SQLiteDatabase db;
	private String password;//sqlcipher加密秘钥;
	private String DATABASE_NAME ="cmp_cpic.db";

	/**
	 * statue = "fail" 表不存在（此时尝试创建表）;
	 */
	public String openSqlite(Context context, String longinName) {
		String statue = "fail";
		// 获取数据库文件
		File dbfile = context.getDatabasePath(DATABASE_NAME);
		// mkdirs makes sure the databases directory exists before SQLCipher creates the file in
		// it.
		if (!dbfile.exists()) {
			dbfile.getParentFile().mkdirs();
		}
		password = MD5Coder.encryptMD5(context.getPackageName());   //将包名MD5加密得到的值作为加密秘钥
		// 打开数据库
		db = SQLiteDatabase.openOrCreateDatabase(dbfile, password, null);
		// 查看表信息
		longinName = isInteger(longinName);
		// The select on the table decides the result. "creatsuccess" comes back when the table
		// already exists. Otherwise CREATE TABLE runs and "fail" is returned even if the creation
		// works, so "fail" means the table was missing.
		try {
			String checkUserSql = "select * from " + longinName ;
			// The cursor is closed at once, because only whether the query throws matters.
			db.rawQuery(checkUserSql,  new String[]{}).close();
			return "creatsuccess";
		} catch (Exception e) {
			try {
				// 生成消息表;
				String createSql = "CREATE TABLE " + longinName
						+ " (id VARCHAR PRIMARY KEY, message VARCHAR, title VARCHAR, isread VARCHAR,isdelete VARCHAR,pushPlateform VARCHAR,pushTime VARCHAR )";
				db.execSQL(createSql);
			} catch (Exception el) {
				L.e("create table"+el.getMessage());
			}
			return statue;
		}
	}

	/**
	 * 将 pushSysInfo 插入消息表中
	 *
	 * @param pushSysInfo
	 *            消息实体
	 */
	public void insertInfo(PushSysInfo pushSysInfo, Context context, String longinName) {
		longinName = isInteger(longinName);
		if (null == db) {
			openSqlite(context, longinName);
		}
		// Values follow the column order of the CREATE TABLE in openSqlite. A second insert with
		// an existing id breaks the primary key, and that error is only logged.
		try {
			String executeSql = "INSERT INTO " + longinName + " VALUES (?,?,?,?,?,?,?)";
			db.execSQL(executeSql, new Object[]{pushSysInfo.getId(), pushSysInfo.getMessage(), pushSysInfo.getTitle(), pushSysInfo.getIsRead(), pushSysInfo.getIsDelete(), pushSysInfo.getPushPlateform(), pushSysInfo.getPushTime()});
		} catch (Exception e) {
			L.e("insert to table"+e.getMessage());
		}finally {
			db.close();
			db = null;
		}
	}

	/**
	 * @param id
	 *            消息id
	 * @param message
	 *            消息内容
	 * @param title
	 *            消息标题
	 * @param isread
	 *            是否已读，"0":未读;"1":已读
	 * @param isdelete
	 *            是否删除,"1":为删除;"0":未被删除
	 * @param invalidTime
	 *            消息过期时间
	 * @param pushPlateform
	 *            消息推送平台

	 */

	public void deleteInfo(String id, String message, String title,
						   String isread, String isdelete, String invalidTime,String pushPlateform, String longinName, Context context) {
		longinName = isInteger(longinName);
		if (db == null) {
			openSqlite(context,longinName);
		}
		// Rows are matched on id and message together, so a row with the same id but other text is
		// left in place.
		String deleteSql = "id = ? and message = ?";
		db.delete(longinName, deleteSql, new String[] { id, message });
		db.close();
		db = null;
	}

	public boolean deleteInfo(String longinName, Context context) {
		longinName = isInteger(longinName);
		if (db == null||!db.isOpen()) {
			openSqlite(context, longinName);
		}
		try {
			// Empties the table but keeps it, so later inserts need no new CREATE TABLE.
			String deleteSql = "delete from "+longinName;
			db.execSQL(deleteSql);
		} catch (Exception e) {
			return false;
		}finally {
			db.close();
			db = null;
		}
		return true;
	}

	public boolean deleteInfoById(String id, String longinName, Context context) {
		longinName = isInteger(longinName);
		if (db == null) {
			openSqlite(context,longinName);
		}
		try {
			String deleteSql = "id = ? ";
			// Returns true even when no row has this id, since the count of deleted rows is not
			// checked.
			db.delete(longinName, deleteSql, new String[] { id });
		} catch (Exception e) {
			return false;
		}finally {
			db.close();
			db = null;
		}
		return true;
	}

	/**
	 * 根据消息id,将消息状态(message)“已删除”
	 */
	public boolean updateStateDelete(String id, String longinName, Context context,String state) {
		longinName =isInteger(longinName);
		ContentValues cv = new ContentValues();
		cv.put("isdelete", state);
		String whereArgs[] = { id };
		if (db == null) {
			openSqlite(context,longinName);
		}
		try {
			// Only the isdelete column changes, and true is returned whether or not a row matched
			// the id.
			db.update(longinName, cv, "id=?", whereArgs);
		} catch (Exception e) {
			return false;
		}finally {
			db.close();
			db = null;
		}
		return true;
	}

	public boolean updateStateRead(String id, String longinName, Context context,String state) {
		longinName =isInteger(longinName);
		ContentValues cv = new ContentValues();
		cv.put("isread", state);
		String whereArgs[] = { id };
		if (db == null) {
			openSqlite(context,longinName);
		}
		try {
			// Same pattern as updateStateDelete, but on the isread column.
			db.update(longinName, cv, "id=?", whereArgs);
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
			db = null;
		}
		return true;
	}

	/**
	 * 根据用户号码，获取消息轨迹；
	 */
	public JSONArray selectInfoAll(Context context, String longinName) {
		longinName = isInteger(longinName);
		if (db == null) {
			openSqlite(context, longinName);
		}
		JSONArray jsonArray = null;
		Cursor cursor = null;
		try {
			String checkUserSql = "select * from " + longinName;
			// Each row becomes one JSON object whose keys are isRead and isDelete in camel case,
			// while the columns are lowercase. An empty table gives an empty array, and any error
			// gives null rather than a partly filled array.
			cursor = db.rawQuery(checkUserSql, new String[]{});
			cursor.getCount();
			jsonArray = new JSONArray();

			while (cursor.moveToNext()) {
				JSONObject jsonObject = new JSONObject();
				String id = cursor.getInt(cursor.getColumnIndex("id")) + "";
				String pushPlateform = cursor.getString(cursor.getColumnIndex("pushPlateform"));
				String isdelete = cursor.getString(cursor.getColumnIndex("isdelete"));
				String isread = cursor.getString(cursor.getColumnIndex("isread"));
				String message = cursor.getString(cursor.getColumnIndex("message"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String time = cursor.getString(cursor.getColumnIndex("pushTime"));
				jsonObject.put("id", id);
				jsonObject.put("pushPlateform", pushPlateform);
				jsonObject.put("isRead", isread);
				jsonObject.put("isDelete", isdelete);
				jsonObject.put("message", message);
				jsonObject.put("title",title);
				jsonObject.put("pushTime",time);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			L.d("db", "lenth = error");
			jsonArray = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			db = null;
		}
		return jsonArray;
	}

	public JSONArray selectInfo(Context context, String longinName,String unReadId) {
		longinName = isInteger(longinName);
		if (db == null) {
			openSqlite(context, longinName);
		}
		JSONArray jsonArray = null;
		Cursor cursor = null;
		try {
			String checkUserSql = "select * from " + longinName;
			// The id is bound as a parameter and is the primary key, so the array holds one entry
			// or none.
			cursor = db.rawQuery(checkUserSql+" where id=?", new String[]{unReadId});
			cursor.getCount();
			jsonArray = new JSONArray();

			while (cursor.moveToNext()) {
				JSONObject jsonObject = new JSONObject();
				String id = cursor.getInt(cursor.getColumnIndex("id")) + "";
				String pushPlateform = cursor.getString(cursor.getColumnIndex("pushPlateform"));
				String isdelete = cursor.getString(cursor.getColumnIndex("isdelete"));
				String isread = cursor.getString(cursor.getColumnIndex("isread"));
				String message = cursor.getString(cursor.getColumnIndex("message"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String time = cursor.getString(cursor.getColumnIndex("pushTime"));
				jsonObject.put("id", id);
				jsonObject.put("pushPlateform", pushPlateform);
				jsonObject.put("isRead", isread);
				jsonObject.put("isDelete", isdelete);
				jsonObject.put("message", message);
				jsonObject.put("title",title);
				jsonObject.put("pushTime",time);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			L.d("db", "lenth = error");
			jsonArray = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			db = null;
		}
		return jsonArray;
	}
	/**
	 * 判断首字符是否为数字，若为数字则在首字符加字母“c”
	 * @param longinName
	 * @return 判断后的字符串
	 */
	private String isInteger(String longinName) {
		// A leading digit gets a "c" prefix, so "123" becomes "c123" while "abc" stays as is. The
		// result never begins with a digit, so calling this again changes nothing. An empty name
		// makes substring throw.
		String Str = longinName.substring(0,1);
		try {
			Integer.parseInt(Str);
			longinName = "c" + longinName;
		}catch(NumberFormatException er){

		}
		return longinName;
	}

}
