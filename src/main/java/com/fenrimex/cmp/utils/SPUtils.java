package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings of the web pages (e.g. "gpsEnable", "sNoticeEnable") in the default preferences, which
 * are also the ones handed to the plugin framework.
 */
public class SPUtils {

	/**
	 * Stores a String, Integer, Boolean, Float or Long as its own type; anything else as its
	 * toString().
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	/**
	 * Reads the value with the type of defaultObject, which is returned when the key is missing.
	 * A value stored under another type also gives the default.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			if (defaultObject instanceof String) {
				return sp.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			}
		} catch (ClassCastException e) {
			return defaultObject;
		}
		return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
	}
}
