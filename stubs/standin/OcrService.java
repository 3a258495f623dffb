/* Stand-in for the card OCR service that can't be had (not its code): recognize_bank_card and
 * recognize_id_card take a multipart image (part "file1" from the claims screens, "upfile" from the
 * Cordova OCR plugins; the first file part is read) and hand it on to tesseract (Debian's
 * tesseract-ocr, `tesseract <file> - --psm 6`). The number is the longest line of the recognised
 * text kept to its digits (and X for the ID number). Answer {"card_number": ...} or
 * {"id_number": ...}; the body "null" when no digit is read, as the callers expect. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        boolean card = key.startsWith("card");
        String number = read(image, card ? "[^0-9]" : "[^0-9X]");
        State st = server.current();
        synchronized (st) {
            st.ocrCalls.add(new String[] {card ? "bank_card" : "id_card", number});
        }
        String answer = number == null ? "null" : new Gson().toJson(Collections.singletonMap(key, number));
        StandInServer.sendText(ex, "application/json; charset=utf-8", answer);
    }

    /** The longest line of tesseract's text, kept to the characters that drop leaves; null when none. */
    static String read(byte[] image, String drop) throws IOException {
        File file = File.createTempFile("ocr", ".jpg");
        try {
            Files.write(file.toPath(), image);
            ProcessBuilder run = new ProcessBuilder("tesseract", file.getPath(), "-", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            run.environment().put("OMP_THREAD_LIMIT", "1"); // OpenMP threads crawl on a busy machine
            Process p = run.start();
            String text = new String(StandInServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
            String number = null;
            for (String line : text.split("\n")) {
                line = line.replaceAll(drop, "");
                if (line.length() > 0 && (number == null || line.length() > number.length())) {
                    number = line;
                }
            }
            return number;
        } finally {
            file.delete();
        }
    }
}
