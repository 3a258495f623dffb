package cn.com.fenrimex.estar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time as text: the photo time stamped on pictures and sent with them, and the date a
 * claim paper is signed.
 */
public class DateUtils {

	/** Photo time, e.g. "2016-05-04 13:07:45". */
	public static String getDateSerial() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Sign date, e.g. "2016年05月04日". */
	public static String getDates() {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
	}
}
