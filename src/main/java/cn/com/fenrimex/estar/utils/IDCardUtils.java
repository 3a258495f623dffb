package cn.com.fenrimex.estar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland Chinese resident id-card number (GB 11643): the 18-character form with its
 * check character, and the old 15-digit form.
 */
public class IDCardUtils {

	/** Weights of the first 17 digits for the check character. */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for (weighted sum mod 11). */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** First two digits: province-level region codes. */
	private static final String[] PROVINCES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
			"51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/**
	 * True for a well-formed number: a known region, a real birth date not in the future, and for
	 * 18 characters a matching check character (x or X). Null, empty and other lengths are false.
	 */
	public static boolean isValidIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase();
		if (id.length() == 18) {
			return isValid18(id);
		}
		if (id.length() == 15) {
			return isValid15(id);
		}
		return false;
	}

	private static boolean isValid18(String id) {
		String body = id.substring(0, 17);
		if (!isDigits(body)) {
			return false;
		}
		if (!isProvince(body.substring(0, 2)) || !isBirthday(body.substring(6, 14))) {
			return false;
		}
		return checkCode(body) == id.charAt(17);
	}

	private static boolean isValid15(String id) {
		if (!isDigits(id)) {
			return false;
		}
		// The old form has a two-digit year of the 1900s.
		return isProvince(id.substring(0, 2)) && isBirthday("19" + id.substring(6, 12));
	}

	/** The check character of the first 17 digits. */
	private static char checkCode(String body17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return s.length() > 0;
	}

	private static boolean isProvince(String code) {
		for (String p : PROVINCES) {
			if (p.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** yyyyMMdd that is a real date from 1900 up to today. */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
			return year >= 1900 && !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
