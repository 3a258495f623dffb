/*
 * Checks the OCR plugin. One test writes a generated card image into the plugin image folder and
 * calls ocr against StandInServer in both modes, and each time expects the server's JSON reply as
 * the answer. The other test checks the two refusals made before any upload: a path that leaves
 * the folder, and a file that isn't there.
 */
package belletec.plugins.m.cordova.ocr;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import belletec.PluginHost;
import belletec.plugins.Plugins;
import standin.StandInServer;

/** MOcr: an image of the image folder uploaded as "upfile" to the caller's OCR address. */
@RunWith(RobolectricTestRunner.class)
public class MOcrTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ocrUploadsTheImageAndAnswersTheServersReply() throws Exception {
		StandInServer.start();
		PluginHost host = new PluginHost();
		// The card number given here is the one the test expects back in the reply's card_number,
		// so the test shows the image really reached the server.
		byte[] card = com.fenrimex.cmp.cordova.plugin.PluginHost.card("6222020200112233445");
		Files.write(Paths.get(Plugins.getImagePath() + "card.jpg"), card);
		String url = StandInServer.address() + "/icr/recognize_bank_card";
		// mode 0 sends the file of the image folder, mode 1 the Base64 photo decoded and saved again
		String[] photo = { "card.jpg", Base64.encodeToString(card, Base64.NO_WRAP) };
		for (int mode = 0; mode < 2; mode++) {
			// The arguments are the address, the mode and the photo. The answer's message is JSON
			// whose "content" field is itself a JSON string, which is why it is parsed a second
			// time.
			JSONObject r = new JSONObject(host.call("MOcr", "ocr", new JSONArray().put(url).put(mode).put(photo[mode]).toString())
					.await().getMessage());
			assertEquals(200, r.getInt("code"));
			assertEquals("6222020200112233445", new JSONObject(r.getString("content")).getString("card_number"));
		}
		host.close();
	}

	@Test
	public void ocrRefusesPathsOutsideTheImageFolderAndMissingFiles() throws Exception {
		PluginHost host = new PluginHost();
		// A path that climbs out of the folder with "../" gets the folder message. A plain name
		// with no file behind it gets the missing-file message.
		assertEquals("path is not image dir", host.call("MOcr", "ocr", "['http://127.0.0.1/',0,'../cache/x.jpg']").await().getStrMessage());
		assertEquals("file is not exists", host.call("MOcr", "ocr", "['http://127.0.0.1/',0,'none.jpg']").await().getStrMessage());
		host.close();
	}
}
