package com.selnotro.baselib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	public static <T> T parserJson2Object(String json, Class<T> classOfT) {
		return new Gson().fromJson(json, classOfT);
	}

	public static <T> ArrayList<T> parserJson2List(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	/** The value under key as text, or "" when the json lacks it or does not parse. */
	public static String getJSONValueByKey(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}
}
