/*
 * Hashes text or bytes with MD5 and renders the digest through the inherited byte2hex. The String
 * overloads feed the byte overload, and encryptMD5LowerCase lowercases that result. Any failure,
 * and any null or empty input, gives "".
 */
package com.selnotro.security;

import java.security.MessageDigest;

/**
 * MD5加密处理
 */
public class MD5Coder extends Coder
{

    public static final String KEY_MD5 = "MD5";

    public static String encryptMD5(byte[] data)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance(KEY_MD5);
            md5.update(data);
            byte[] digest = md5.digest();
            if (digest != null && digest.length > 0)
            {
                return byte2hex(digest);
            }
        }
        catch (Exception e)
        {

        }
        return "";
    }

    /**
     * 返回小写字符
     */
    public static String encryptMD5LowerCase(String str)
    {
        String encryptStr = encryptMD5(str);
        if (encryptStr != null && !"".equals(encryptStr))
        {
            return encryptStr.toLowerCase();
        }
        return "";
    }

    /**
     * Encodes with the platform default charset, so the same text can hash differently here than
     * in SHACoder, which uses UTF-8.
     */
    public static String encryptMD5(String str)
    {
        String encryptStr = "";
        if (str != null && !"".equals(str))
        {
            return encryptMD5(str.getBytes());
        }
        return encryptStr;
    }
}
