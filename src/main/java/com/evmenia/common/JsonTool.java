package com.evmenia.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonTool {
	private static final Gson gson = new Gson();

	/** The JSON text as the given type, or null when it does not parse as one. */
	public static Object parseObject(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			CommonTool.showLog("parseObject: " + e.getMessage());
			return null;
		}
	}
}
