package com.fenrimex.cmp.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push message of the message centre, as the web pages send it (Gson) and as SqlieUtil stores
 * it. isRead and isDelete are "YES" or "NO"; a message that arrives without them counts as unread
 * and not deleted.
 */
public class PushSysInfo {
	private String id;
	private String message;
	private String title;
	private String isRead = "NO";
	private String isDelete = "NO";
	private String pushPlateform;
	private String pushTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getPushPlateform() {
		return pushPlateform;
	}

	public String getPushTime() {
		return pushTime;
	}

	/**
	 * The same keys SqlieUtil.selectInfoAll uses; a null value is written as "".
	 */
	public JSONObject getJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", v(id));
			json.put("message", v(message));
			json.put("title", v(title));
			json.put("isRead", v(isRead));
			json.put("isDelete", v(isDelete));
			json.put("pushPlateform", v(pushPlateform));
			json.put("pushTime", v(pushTime));
		} catch (JSONException e) {
		}
		return json;
	}

	private static String v(String s) {
		return s == null ? "" : s;
	}

	@Override
	public String toString() {
		return "PushSysInfo [id=" + id + ", message=" + message + ", title=" + title + ", isRead="
				+ isRead + ", isDelete=" + isDelete + ", pushPlateform=" + pushPlateform
				+ ", pushTime=" + pushTime + "]";
	}
}
