/*
 * Converts objects to and from JSON through one shared Gson; null serializes to an empty string.
 */
package com.ixnomex.utils;

import com.google.gson.Gson;

public class JsonUtil {
	private static Gson gson = new Gson();

	public static String toJson(Object object) {
		if (object == null)
			return "";
		return gson.toJson(object);
	}

	public static <T> T getObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
