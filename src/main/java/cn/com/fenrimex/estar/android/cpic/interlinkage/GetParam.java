package cn.com.fenrimex.estar.android.cpic.interlinkage;

/**
 * Builds the form of a call to the login service (innerService.do): the app's id and secret, the
 * user's access token, the interface version, the transaction code and its JSON body.
 */
public class GetParam {

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	private static final String VERSION = "1.0";

	/**
	 * Returns two parallel arrays: the form keys at index 0 and their values at index 1.
	 */
	public Object[] getLogin(String transCode, String accessToken, String requestBodyJson) {
		String[] keys = new String[] { "appId", "appSecret", "accessToken", "version",
				"transCode", "requestBodyJson" };
		String[] values = new String[] { APP_ID, APP_SECRET,
				accessToken == null ? "" : accessToken, VERSION, transCode,
				requestBodyJson == null ? "{}" : requestBodyJson };
		return new Object[] { keys, values };
	}
}
