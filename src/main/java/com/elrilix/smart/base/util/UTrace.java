package com.elrilix.smart.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈工具
 */
public final class UTrace {

	/** The throwable's full stack trace as text, for logging. */
	public static String trace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
