package com.elrilix.oss.utils;

import java.io.UnsupportedEncodingException;

/**
 * URL 编码
 */
public final class UrlCodeStr {

	/**
	 * Percent-encodes every byte of the text in the given charset except letters, digits,
	 * "-_.~" and the one character to keep; a space becomes "%20", "+" becomes "%2B".
	 */
	public static String encode(String str, String charset, char keep) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (byte b : str.getBytes(charset)) {
			char c = (char) (b & 0xff);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0 || c == keep) {
				sb.append(c);
			} else {
				sb.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xf, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			}
		}
		return sb.toString();
	}
}
