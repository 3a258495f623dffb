/*
 * Hashes bytes or UTF-8 text with SHA-1 and renders the digest through the inherited byte2hex,
 * returning "" for null or empty text.
 */
package com.selnotro.security;

import java.security.MessageDigest;

/**
 * SHA加密处理
 */
public class SHACoder extends Coder
{

    public static final String KEY_SHA = "SHA1";

    public static String encryptSHA(byte[] data)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance(KEY_SHA);
            sha.update(data);
            byte[] digest = sha.digest();
            if (digest != null && digest.length > 0)
            {
                return byte2hex(digest);
            }
        }
        catch (Exception e)
        {
            // Failures are only printed, so the caller receives "" rather than an exception.
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Declares Exception only because getBytes with a named charset can throw.
     */
    public static String encryptSHA(String str) throws Exception
    {
        String encryptStr = "";
        if (str != null && !"".equals(str))
        {
            return encryptSHA(str.getBytes("UTF-8"));
        }
        return encryptStr;
    }
}
