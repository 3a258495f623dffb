/* Stand-in for the PelroVo agent's JSON helper (not the vendor's code): wraps a flag and a
 * message into a small JSON object text. */
package com.pelrovo.agent.android.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private JsonUtil() {
    }

    /** {"flag": flag, "message": message} as text. */
    public static String jsonToString(String flag, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("flag", flag == null ? "" : flag);
            o.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            return "{}";
        }
        return o.toString();
    }
}
