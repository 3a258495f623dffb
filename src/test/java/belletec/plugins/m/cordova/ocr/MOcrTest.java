package belletec.plugins.m.cordova.ocr;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import belletec.PluginHost;
import belletec.plugins.Plugins;
import standin.StandInServer;

/** B4 MOcr: an image of the image folder uploaded as "upfile" to the caller's OCR address. */
@RunWith(RobolectricTestRunner.class)
public class MOcrTest {

	@Test
	public void ocrUploadsTheImageAndAnswersTheServersReply() throws Exception {
		StandInServer.start();
		PluginHost host = new PluginHost();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		byte[] b = jpeg.toByteArray();
		byte[] comment = "6222020200112233445".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(Plugins.getImagePath() + "card.jpg");
		out.write(b, 0, 2); // SOI, then a COM segment carrying the card number the stand-in reads
		out.write(new byte[] { (byte) 0xFF, (byte) 0xFE, 0, (byte) (comment.length + 2) });
		out.write(comment);
		out.write(b, 2, b.length - 2);
		out.close();
		String url = StandInServer.address() + "/icr/recognize_bank_card";
		JSONObject r = new JSONObject(host.call("MOcr", "ocr", new JSONArray().put(url).put(0).put("card.jpg").toString())
				.await().getMessage());
		assertEquals(200, r.getInt("code"));
		assertEquals("6222020200112233445", new JSONObject(r.getString("content")).getString("card_number"));
	}

	@Test
	public void ocrRefusesPathsOutsideTheImageFolderAndMissingFiles() throws Exception {
		PluginHost host = new PluginHost();
		assertEquals("path is not image dir", host.call("MOcr", "ocr", "['http://127.0.0.1/',0,'../cache/x.jpg']").await().getStrMessage());
		assertEquals("file is not exists", host.call("MOcr", "ocr", "['http://127.0.0.1/',0,'none.jpg']").await().getStrMessage());
	}
}
