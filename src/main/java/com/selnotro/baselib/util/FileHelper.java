package com.selnotro.baselib.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Small file reads, mostly of /proc entries.
 */
public class FileHelper {

	/**
	 * Reads a text file whole. Lines are joined with "\n" and no newline follows the last line,
	 * so a one-number file such as /proc/uid_stat/<uid>/tcp_rcv gives just the number. A missing
	 * or unreadable file gives "".
	 */
	public static String readFile(String path) {
		if (StringHelper.isEmpty(path)) {
			return "";
		}
		File file = new File(path);
		if (!file.exists() || !file.canRead()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (!first) {
					sb.append('\n');
				}
				sb.append(line);
				first = false;
			}
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return sb.toString();
	}
}
