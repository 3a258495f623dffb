/*
 * Tests the album adapter and MPictureActivity directly, without PluginHost. A plain Robolectric
 * Activity hosts the adapter, rows come from getView, and started screens are read from that
 * activity's shadow. The app cache directory is both where test files are written and the
 * adapter's folder, so each selected path is the folder, a slash and the name.
 */
package belletec.plugins.m.cordova.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import belletec.plugins.RES;
import belletec.plugins.m.cordova.picture.album.AlbumAdapter;

/** The album adapter (picks up to a limit, opens a picture) and the picture screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MPictureTest {
	private final String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
	/**
	 * The activity passed to the adapter as its context, so the picture screen the adapter starts
	 * is recorded on this activity's shadow.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void albumPicksUpToItsLimitAndOpensAPicture() {
		// Three names with a limit of 2, so one of the three clicks must be refused.
		AlbumAdapter album = album(2, "a.jpg", "b.jpg", "c.jpg");
		View[] rows = { row(album, 0), row(album, 1), row(album, 2) };
		for (View r : rows) {
			r.findViewById(RES.id("id_item_select")).performClick();
		}
		// Positions run through the names in reverse: row 0 is c.jpg, row 1 b.jpg and row 2 a.jpg.
		// The first two clicks pick c and b, in click order. The third click, on a, goes over the
		// limit and shows the toast instead.
		assertEquals(Arrays.asList(dir + "/c.jpg", dir + "/b.jpg"), album.getSelectedImage());
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		ImageView first = (ImageView) rows[0].findViewById(RES.id("id_item_image"));
		// A selected row's image carries a colour filter. Clicking the row again removes both the
		// filter and the path from the selection.
		assertNotNull(first.getColorFilter());
		rows[0].findViewById(RES.id("id_item_select")).performClick();
		assertEquals(Arrays.asList(dir + "/b.jpg"), album.getSelectedImage());
		assertNull(first.getColorFilter());

		// Clicking the image of row 2 opens the picture screen with the full path of a.jpg in the
		// "path" extra.
		rows[2].findViewById(RES.id("id_item_image")).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(MPictureActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(dir + "/a.jpg", open.getStringExtra("path"));
	}

	@Test
	public void pictureScreenShowsTheImageUprightAndBackCloses() throws Exception {
		File jpg = new File(dir, "wide.jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		// A 40x20 JPEG whose EXIF orientation says it is rotated 90 degrees. The screen turns it
		// to match, so the shown bitmap is 20 wide and 40 high.
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(jpg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();

		Activity screen = Robolectric.buildActivity(MPictureActivity.class,
				new Intent(host, MPictureActivity.class).putExtra("path", jpg.getPath())).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(RES.id("img"))).getDrawable()).getBitmap();
		assertEquals("20x40", shown.getWidth() + "x" + shown.getHeight());
		screen.findViewById(RES.id("back")).performClick();
		assertTrue(screen.isFinishing());
	}

	private AlbumAdapter album(int limit, String... names) {
		// The arguments are the context, the names, the row layout, the folder that names are
		// joined to, and the most pictures that can be selected.
		return new AlbumAdapter(host, Arrays.asList(names), RES.layout("m_picture_grid_item"), dir, limit);
	}

	private static View row(AlbumAdapter album, int position) {
		// With a null convertView, each call inflates a new row, so the three rows are separate
		// views.
		return album.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}
}
