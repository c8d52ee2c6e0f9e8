package com.elrilix.oss.utils;

/**
 * 字节与十六进制字符串转换
 */
public final class HMacUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Two lower-case hex digits per byte, so the text is twice the byte count long. */
	public static String byteArrayToHexString(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
