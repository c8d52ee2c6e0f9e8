package com.elrilix.oss.utils;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * 流工具
 */
public final class IOUtil {

	/** Bytes kept so that a failed send can be repeated from the start. */
	private static final int BUFFER_SIZE = 128 * 1024;

	/**
	 * Wraps the stream so that reset() goes back to its start, as long as no more than 128 KiB
	 * have been read since; beyond that reset() throws and the stream has to be opened again.
	 */
	public static InputStream newRepeatableInputStream(InputStream in) {
		BufferedInputStream repeatable = new BufferedInputStream(in, BUFFER_SIZE);
		repeatable.mark(BUFFER_SIZE);
		return repeatable;
	}
}
