/*
 * Writes through LogHelper at level WARN and through MyLogger, then reads their files under logs
 * on external storage. Each line must match a pattern of timestamp, tag, caller file and line
 * number, and message.
 */
package com.selnotro.logs;

import static org.junit.Assert.*;

import android.os.Environment;
import android.util.Log;

import com.selnotro.baselib.util.MyLogger;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L1: log lines go to one file a level (MyLogger's: one a logger) under the SD card's logs folder, at or above the set level. */
@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

	@Test
	public void messagesAtOrAboveTheLevelAreAppendedToTheirLevelFile() throws Exception {
		LogHelper log = LogHelper.getInstance("h9");
		// The log level is static and shared, so the finally block restores VERBOSE for other
		// tests.
		LogHelper.setLogLevel(Log.WARN);
		try {
			// info is below WARN, so it writes nothing, and info.log is never created.
			log.info("dropped");
			log.error("disk full");
			log.error("disk full again");
		} finally {
			LogHelper.setLogLevel(Log.VERBOSE);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "logs");
		String errors = new String(Files.readAllBytes(new File(dir, "error.log").toPath()), "UTF-8");
		// Each line holds the date and time, then 【, the tag, the caller's LogHelperTest.java and
		// line number in brackets, then 】: and the message.
		String line = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d【h9-\\[ [^:]+: LogHelperTest.java:\\d+ \\]】: ";
		assertTrue(errors, errors.matches(line + "disk full\n" + line + "disk full again\n"));
		assertFalse(new File(dir, "info.log").exists());

		// MyLogger writes to a file named after its tag, h12.log, rather than a per-level file.
		// The line pattern is the same, with h12 as the tag.
		MyLogger.getLogger("h12").i("loaded");
		String mine = new String(Files.readAllBytes(new File(dir, "h12.log").toPath()), "UTF-8");
		assertTrue(mine, mine.matches(line.replace("h9", "h12") + "loaded\n"));
	}
}
