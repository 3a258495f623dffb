/* Stand-in for the card OCR service that can't be had (not its code): recognize_bank_card and
 * recognize_id_card take a multipart image (part "file1" from the claims screens, "upfile" from the
 * Cordova OCR plugins; the first file part is read) and "recognize" the card number that the image
 * carries as the text of its JPEG comment (COM, FFFE segment). Answer {"card_number": ...} or
 * {"id_number": ...}; the body "null" when the image has no comment, as the callers expect. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

class OcrService {

    private final StandInServer server;

    OcrService(StandInServer server) {
        this.server = server;
    }

    void recognize(HttpExchange ex, byte[] body, String key) throws IOException {
        List<StandInServer.Part> parts = StandInServer.multipart(ex, body);
        byte[] image = parts.isEmpty() ? body : parts.get(0).data;
        String number = jpegComment(image);
        if (number != null) {
            number = number.trim();
        }
        State st = server.current();
        synchronized (st) {
            st.ocrCalls.add(new String[] {key.startsWith("card") ? "bank_card" : "id_card", number});
        }
        String answer = number == null || number.length() == 0 ? "null" : new Gson().toJson(Collections.singletonMap(key, number));
        StandInServer.sendText(ex, "application/json; charset=utf-8", answer);
    }

    /** Text of the first COM segment before the image data, or null. */
    static String jpegComment(byte[] b) {
        if (b == null || b.length < 4 || (b[0] & 0xff) != 0xFF || (b[1] & 0xff) != 0xD8) {
            return null;
        }
        int i = 2;
        while (i + 3 < b.length) {
            if ((b[i] & 0xff) != 0xFF) {
                return null;
            }
            int marker = b[i + 1] & 0xff;
            if (marker == 0xFF) { // fill byte
                i++;
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) { // end of image, start of scan
                return null;
            }
            if (marker == 0x01 || marker >= 0xD0 && marker <= 0xD7) { // no length
                i += 2;
                continue;
            }
            int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (len < 2 || i + 2 + len > b.length) {
                return null;
            }
            if (marker == 0xFE) {
                return new String(b, i + 4, len - 2, StandardCharsets.UTF_8);
            }
            i += 2 + len;
        }
        return null;
    }
}
