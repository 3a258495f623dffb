/* Stand-in for the "Decoder" Base64 library (not the vendor's code): hands on to java.util.Base64
 * (standard alphabet, padded, no line breaks). */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public BASE64Encoder() {
    }

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data == null ? new byte[0] : data);
    }
}
