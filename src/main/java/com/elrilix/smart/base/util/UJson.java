package com.elrilix.smart.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON 工具
 */
public final class UJson {

	// Without HTML escaping, so XML carried in a result stays readable ("<Name>", not "\u003cName\u003e").
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String toString(Object obj) {
		return GSON.toJson(obj);
	}
}
