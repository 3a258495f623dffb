/*
 * Converts strings or byte arrays to Base64 text and back, using an encoder and a decoder that are
 * each created on first use and then shared. The string methods use the platform default charset
 * on both sides, so text round-trips only under the same default. Null or empty input gives ""
 * from the String methods and null from decryptToByte.
 */
package com.selnotro.security;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

public class Base64Coder
{
    private static BASE64Encoder encoder = null;
    private static BASE64Decoder decoder = null;

    /**
     * Returns null for null, empty or undecodable input, because the decoding exception is
     * swallowed.
     */
    public static byte[] decryptToByte(String decodeStr)
    {
        if (decodeStr != null && !"".equals(decodeStr))
        {
            if (decoder == null)
            {
                decoder = new BASE64Decoder();
            }
            try
            {
                return decoder.decodeBuffer(decodeStr);
            }
            catch (Exception e)
            {

            }
        }
        return null;
    }

    public static String decrypt(String decodeStr)
    {
        try
        {
            if (decodeStr != null && !"".equals(decodeStr))
            {
                // If decryptToByte returned null, this String constructor throws a
                // NullPointerException, which the catch turns into "".
                return new String(decryptToByte(decodeStr));
            }
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String encrypt(String encodeStr)
    {
        if (encodeStr != null && !"".equals(encodeStr))
        {
            return encrypt(encodeStr.getBytes());
        }
        else
        {
            return "";
        }
    }

    public static String encrypt(byte[] encodeStr)
    {
        if (encodeStr != null && encodeStr.length != 0)
        {
            if (encoder == null)
            {
                encoder = new BASE64Encoder();
            }
            return encoder.encode(encodeStr);
        }
        else
        {
            return "";
        }
    }

}
