package belletec.plugins.m.cordova.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import belletec.plugins.RES;
import belletec.plugins.m.cordova.picture.album.AlbumAdapter;

/** B7: the album adapter (pick up to a limit, open a picture) and the picture screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MPictureTest {
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void albumPicksUpToItsLimitAndOpensAPicture() throws Exception {
		AlbumAdapter album = new AlbumAdapter(host, Arrays.asList("a.jpg", "b.jpg", "c.jpg"),
				RES.layout("m_picture_grid_item"), dir.getPath(), 2);
		View[] rows = { row(album, 0), row(album, 1), row(album, 2) };
		for (View r : rows) {
			r.findViewById(RES.id("id_item_select")).performClick();
		}
		assertEquals(Arrays.asList(dir + "/c.jpg", dir + "/b.jpg"), album.getSelectedImage());
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		assertNotNull(((ImageView) rows[0].findViewById(RES.id("id_item_image"))).getColorFilter());
		rows[0].findViewById(RES.id("id_item_select")).performClick();
		assertEquals(Arrays.asList(dir + "/b.jpg"), album.getSelectedImage());
		assertNull(((ImageView) rows[0].findViewById(RES.id("id_item_image"))).getColorFilter());

		rows[2].findViewById(RES.id("id_item_image")).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(MPictureActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(dir + "/a.jpg", open.getStringExtra("path"));
	}

	@Test
	public void albumWithLimitOneReplacesThePick() {
		AlbumAdapter album = new AlbumAdapter(host, Arrays.asList("a.jpg", "b.jpg"),
				RES.layout("m_picture_grid_item"), dir.getPath(), 1);
		row(album, 0).findViewById(RES.id("id_item_select")).performClick();
		row(album, 1).findViewById(RES.id("id_item_select")).performClick();
		assertEquals(Arrays.asList(dir + "/a.jpg"), album.getSelectedImage());
	}

	@Test
	public void pictureScreenShowsTheImageUprightAndBackCloses() throws Exception {
		File jpg = new File(dir, "wide.jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(jpg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		Activity screen = Robolectric.buildActivity(MPictureActivity.class,
				new Intent(host, MPictureActivity.class).putExtra("path", jpg.getPath())).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(RES.id("img"))).getDrawable()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(40, shown.getHeight());
		screen.findViewById(RES.id("back")).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pictureScreenClosesWhenTheFileIsNoImage() {
		Activity screen = Robolectric.buildActivity(MPictureActivity.class,
				new Intent(host, MPictureActivity.class).putExtra("path", new File(dir, "none.jpg").getPath())).setup().get();
		assertTrue(screen.isFinishing());
	}

	private static View row(AlbumAdapter album, int position) {
		return album.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}
}
