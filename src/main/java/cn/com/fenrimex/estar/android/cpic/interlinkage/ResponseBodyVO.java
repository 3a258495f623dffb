package cn.com.fenrimex.estar.android.cpic.interlinkage;

/**
 * responseBody of a login-service answer: T2001 gives the login status and name, T2002 the user
 * with his phone number.
 */
public class ResponseBodyVO {

	private String loginStatus;
	private String loginName;
	private User user;

	public String getLoginStatus() {
		return loginStatus;
	}

	public String getLoginName() {
		return loginName;
	}

	public User getUser() {
		return user;
	}

	/** The logged-in user (JSON "user"). */
	public static class User {

		private String telphone;

		public String getTelphone() {
			return telphone;
		}
	}
}
