package com.elrilix.smart.base.util;

/**
 * 字符串工具
 */
public final class UString {

	/** True when the text is neither null nor blank. */
	public static boolean notEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}
