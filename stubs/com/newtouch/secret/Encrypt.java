/* Stand-in for the Newtouch "secret" library (not the vendor's code): reversible AES encryption.
 * The key is the first 16 bytes of SHA-256(key text, UTF-8); AES/CBC/PKCS5Padding with a random
 * 16-byte IV placed before the cipher text; the result is Base64 text (no line breaks). Text is
 * UTF-8. */
package com.newtouch.secret;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORM = "AES/CBC/PKCS5Padding";
    private static final int IV_LEN = 16;
    private static final SecureRandom random = new SecureRandom();

    private Encrypt() {
    }

    private static SecretKeySpec key(String keyText) throws Exception {
        if (keyText == null) throw new IllegalArgumentException("key is null");
        byte[] h = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(h, 16), "AES");
    }

    /** Encrypts plain text with the key text; returns Base64 of IV + cipher text. */
    public static String encrypt(String keyText, String plain) throws Exception {
        if (plain == null) throw new IllegalArgumentException("text is null");
        byte[] iv = new byte[IV_LEN];
        random.nextBytes(iv);
        Cipher c = Cipher.getInstance(TRANSFORM);
        c.init(Cipher.ENCRYPT_MODE, key(keyText), new IvParameterSpec(iv));
        byte[] body = c.doFinal(plain.getBytes(UTF8));
        byte[] out = new byte[IV_LEN + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LEN);
        System.arraycopy(body, 0, out, IV_LEN, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Reverses encrypt(); throws for text not made with this key (bad Base64, padding, length). */
    public static String decrypt(String keyText, String encrypted) throws Exception {
        if (encrypted == null) throw new IllegalArgumentException("text is null");
        byte[] all = Base64.getMimeDecoder().decode(encrypted.trim());
        if (all.length <= IV_LEN || (all.length - IV_LEN) % 16 != 0) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        Cipher c = Cipher.getInstance(TRANSFORM);
        c.init(Cipher.DECRYPT_MODE, key(keyText), new IvParameterSpec(all, 0, IV_LEN));
        byte[] plain = c.doFinal(all, IV_LEN, all.length - IV_LEN);
        return new String(plain, UTF8);
    }
}
