package belletec.plugins.m.cordova.picture;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the EXIF orientation of a JPEG file: createInFile opens it, readExifData reads the tag,
 * getOrientation gives the clockwise rotation in degrees (0, 90, 180 or 270) that shows the
 * picture upright, and resetOrientation marks it as already upright.
 */
public class ExifHelper {
	private ExifInterface inFile = null;
	private String orientation = null;

	public void createInFile(String filePath) throws IOException {
		this.inFile = new ExifInterface(filePath);
	}

	public void readExifData() {
		this.orientation = inFile.getAttribute(ExifInterface.TAG_ORIENTATION);
	}

	public int getOrientation() {
		int o = ExifInterface.ORIENTATION_NORMAL;
		try {
			if (orientation != null)
				o = Integer.parseInt(orientation.trim());
		} catch (NumberFormatException e) {
		}
		switch (o) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/** After the bitmap has been rotated; the file itself is not rewritten. */
	public void resetOrientation() {
		this.orientation = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
		if (inFile != null)
			inFile.setAttribute(ExifInterface.TAG_ORIENTATION, this.orientation);
	}
}
