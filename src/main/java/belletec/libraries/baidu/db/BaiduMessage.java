/*
 * Push message record built from two JSON strings. The notification JSON supplies title and
 * description, and the optional custom JSON supplies id, type, action and params.
 */
package belletec.libraries.baidu.db;

import org.json.JSONObject;

public class BaiduMessage {

	public int _id;

	public String id = "";
	public String type = "";
	public String action = "";

	/** M_Title */
	public String title = "";
	/** M_Message */
	public String message = "";
	public String params = "";

	public BaiduMessage() {
	}

	public BaiduMessage(String notificationContent, String customeContent) {
		try {
			JSONObject jobj = new JSONObject(notificationContent);
			this.title = jobj.getString("title");
			this.message = jobj.getString("description");
			// Any parse error or missing key stops filling at that point and is swallowed. For
			// example, a missing "action" leaves id and type set, but action and params stay "".
			if (customeContent != null && !"".equals(customeContent)) {
				JSONObject ctNtf = new JSONObject(customeContent);
				this.id = ctNtf.getString("id"); // id
				this.type = ctNtf.getString("type");
				this.action = ctNtf.getString("action");
				this.params = ctNtf.getString("params"); // params
			}
		} catch (Exception e) {
		}
	}

}
