/* Stand-in for the "Decoder" Base64 library (not the vendor's code): hands on to java.util.Base64's
 * MIME decoder, which skips line breaks and other characters outside the alphabet. */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public BASE64Decoder() {
    }

    /** Throws IOException for input the decoder rejects (e.g. bad padding). */
    public byte[] decodeBuffer(String text) throws IOException {
        if (text == null) {
            throw new IOException("null input");
        }
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
