/*
 * Small string helpers: the empty test, joining parts in order, and reading a string's bytes in
 * one charset back as another.
 */
package com.zaldaren.util;

import java.nio.charset.Charset;

public class StringUtil
{

    public static boolean isEmptyString(String s)
    {
        return s == null || s.length() == 0;
    }

    public static String concat(String[] strarr)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strarr.length; i++)
            sb.append(strarr[i]);
        return sb.toString();
    }

    /**
     * The bytes of s in fromCharset, read back as toCharset.
     */
    public static String reencode(String s, String fromCharset, String toCharset)
    {
        return new String(s.getBytes(Charset.forName(fromCharset)), Charset.forName(toCharset));
    }
}
