/*
 * Thin static wrappers over one shared Gson instance. objectToJson serializes a value. The two
 * jsonToObject overloads parse into a class or a generic Type. jsonGetValue reads one top-level
 * member. Every parsing path catches any exception and returns null, so callers test for null
 * instead of handling parse errors.
 */
package com.android.google;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Gson helpers: beans to JSON and back, and single top-level values.
 */
public class JsonDecoder {

	private static final Gson GSON = new Gson();

	public static String objectToJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Text that is null, empty or not readable as the class gives null.
	 */
	public static Object jsonToObject(String json, Class<?> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same as the Class overload, but a Type, such as one from a TypeToken, keeps the generic
	 * element type, e.g. List<String>.
	 */
	public static Object jsonToObject(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A top-level member as text: a string's content, other values as their JSON ("true", "12.5");
	 * null when the key is missing or null, or the text is not a JSON object.
	 */
	public static String jsonGetValue(String json, String key) {
		try {
			JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
