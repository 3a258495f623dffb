/*
 * Static null and blank checks; isNull also treats the text null as empty, and unEquals needs a
 * non-empty first value that differs from the second.
 */
package belletec.frame.encrypt;

public class V {
	public static boolean isEmpty(Object value) {
		return value == null || value.equals("");
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().equals("");
	}

	public static boolean isNull(String value) {
		if (value != null)
			return value.trim().equals("null") || value.trim().equals("");
		return true;
	}
	public static boolean unEquals(Object a, Object b) {
		// Calls the Object overload, so a blank string such as a single space counts as non-empty
		// here.
		return !isEmpty(a) && !a.equals(b);
	}
}
