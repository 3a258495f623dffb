package unnamed;

import android.content.Context;

import com.fenrimex.cmp.file.PostInfoToFile;

/**
 * Reads a text the web pages stored through CPICUser "saveCookies" (an encrypted file in the app's
 * files dir, e.g. "CnCpic.txt" holds the login name).
 */
public class AssetUtil {

	public AssetUtil() {
	}

	/**
	 * Returns the decrypted text, or the text "null" when the file is missing or unreadable.
	 */
	public static String readText(String fileName, Context context) {
		return new PostInfoToFile().getFileValues(fileName, context);
	}
}
