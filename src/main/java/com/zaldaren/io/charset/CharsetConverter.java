/*
 * Turns a string into the decimal values of its encoded bytes, each followed by a delimiter, and
 * turns such text back into a string. For example, "a" in UTF-8 becomes "97`". The one-way forms
 * write no delimiter, so their output cannot be split back into bytes.
 */
package com.zaldaren.io.charset;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 *
 *負責將含有非ASCII字元的字串進行以分隔符號分割的byte數轉換，達到編碼與解碼的功能。<br>
 *同時也提供不指定分隔符號的單向轉碼功能 <br>

 */
public class CharsetConverter {

	public static final String DEFAULTCHARSET = "UTF-8";
	/**
	 * The default delimiter is a single backtick.
	 */
	public static final String DEFAULTDELIM = new String(new char[] {'`'} );

	public String encodeString(String origin) {
		return encodeString(origin, DEFAULTCHARSET);
	}

	public String encodeString(String origin, String charset) {
		return encodeString(origin, charset, DEFAULTDELIM, false);
	}

	public String encodeNonAsciiString(String origin) {
		return encodeNonAsciiString(origin, DEFAULTCHARSET, DEFAULTDELIM);
	}

	public String encodeNonAsciiString(String origin, String charset, String delim) {
		return encodeString(origin, charset, delim, true);
	}

	public String encodeOneWay(String origin) {
		return encodeString(origin, DEFAULTCHARSET, null, true);
	}

	public String encodeOneWay(String origin, String charset, boolean onlyNonAscii) {
		return encodeString(origin, charset, null, onlyNonAscii);
	}


	public String encodeString(String origin, String charset, String delim, boolean encodeNonAsciiOnly) {
		if (origin == null || charset == null) return origin;
		try {
			byte[] byteArr = origin.getBytes(charset);
			int bytelen = byteArr.length;
			StringBuffer sbf = new StringBuffer();
			boolean hasNonAscii = false;
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative, is
			// written with a minus sign, and sets hasNonAscii.
			for (int i=0; i<bytelen; i++) {
				if (byteArr[i] <0 || byteArr[i] > 0x7F)
					hasNonAscii = true;
				sbf.append(byteArr[i]);
				if (delim != null) sbf.append(delim);
			}
			// With the non-ASCII-only flag set, pure ASCII input is returned unchanged, so
			// "map4.jpg" passes through as plain text.
			if (encodeNonAsciiOnly && !hasNonAscii) return origin;
			return sbf.toString();
		} catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
			return origin;
		}

	}

	public String decodeString(String str) {
		return decodeString(str, DEFAULTCHARSET);
	}

	public String decodeString(String str, String charset) {
		return decodeString(str, charset, DEFAULTDELIM);
	}

	public String decodeString(String str, String charset, String delim) {
		if (str == null || charset == null || delim == null) return str;
		// Text that contains no delimiter is taken to be unencoded and returned as it is.
		if (str.indexOf(delim) <0) return str;
		// StringTokenizer treats each character of delim as a separator and skips empty tokens, so
		// the trailing delimiter adds no byte.
		StringTokenizer stk = new StringTokenizer(str, delim);
		byte[] byteArr = new byte[stk.countTokens()];
		int i =0;
		while (stk.hasMoreTokens()) {
			String nextToken = stk.nextToken();
			// A token that is not a number, such as plain text that contains a backtick, makes
			// Integer.valueOf throw NumberFormatException.
			byteArr[i++] = Integer.valueOf(nextToken).byteValue();
		}
		try {
			return new String(byteArr, charset);
		} catch (UnsupportedEncodingException ue) {
			// Unlike encoding, an unknown charset here gives null.
			return null;
		}
	}

	public static void main(String[] args) {
		CharsetConverter c1 = new CharsetConverter();
		String s1 = "map4.jpg";
		String s2 = "繁體简体abc";
		String s11 = c1.encodeNonAsciiString(s1);
		String s22 = c1.encodeNonAsciiString(s2);

		System.out.println(s11);
		System.out.println(s22);
		System.out.println("----------------------------------------");
		System.out.println(c1.decodeString(s11));
		System.out.println(c1.decodeString(s22));
		System.out.println("測試單向編碼----------------------------------------");
		System.out.println(c1.encodeOneWay(s2));
		System.out.println(c1.encodeOneWay(s1));
	}
}
