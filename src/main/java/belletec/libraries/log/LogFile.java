package belletec.libraries.log;

import android.os.Environment;

import belletec.libraries.D;
import belletec.libraries.Lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志写入文件。Each tag gets one file per day, "<tag>_yyyyMMdd.log", in the app's external "log"
 * folder (internal files when there is no external storage; belletec/log on the SD card before
 * Lib is initialised). A line reads "yyyy-MM-dd HH:mm:ss.SSS [key] value". Failures are only
 * logged, never thrown.
 */
public class LogFile {

	public static synchronized void log(String tag, String key, String value) {
		D.i(tag, key + " : " + value);
		Writer writer = null;
		try {
			Date now = new Date();
			File file = new File(getDir(), tag + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "utf-8");
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " [" + key + "] " + value + "\n");
			writer.flush();
		} catch (Exception e) {
			D.e(tag, "LogFile write error : " + e.getMessage(), e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static File getDir() {
		File dir = null;
		if (Lib.context != null) {
			dir = Lib.context.getExternalFilesDir("log");
			if (dir == null)
				dir = new File(Lib.context.getFilesDir(), "log");
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), "belletec" + File.separator + "log");
		}
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
}
