/*
 * Holds the access token in a static cache backed by the default SharedPreferences under the key
 * "accessToken". The file ACCESS_TOKEN.txt, read through PostInfoToFile, is the last source.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.file.PostInfoToFile;

public class TokenUtil {
	private static String ACCESSTOKEN = null;

	public static Context getContext() {

		Context context = null;

		context = MyApplication.getMyApplicationContext();

		return context;
	}


	/**
	 * 获取访问令牌 优先从保存的属性中获取，如果没有取到，就从存储的文件中取值
	 */
	public static String getAccessToken() {
		// Null, an empty string and the text "null" all count as missing at each level. The first
		// usable value is cached in ACCESSTOKEN, so later calls skip the preferences and the file.
		// Null is returned when all three sources are missing.
		if (ACCESSTOKEN == null || ACCESSTOKEN.equals("") || ACCESSTOKEN.equals("null")) {
			//从本地存储取
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
			String accessToken = sp.getString("accessToken", null);
			if (accessToken == null || accessToken.equals("") || accessToken.equals("null")) {
				// 从文件中获取
				PostInfoToFile filePersistentHelper = new PostInfoToFile();
				accessToken = filePersistentHelper.getFileValues("ACCESS_TOKEN.txt", getContext());
				if (accessToken == null || accessToken.equals("") || accessToken.equals("null")) {
					return null;
				} else {
					ACCESSTOKEN = accessToken;
					return accessToken;
				}
			} else {
				ACCESSTOKEN = accessToken;
				return accessToken;
			}
		} else {
			return ACCESSTOKEN;
		}
	}

	/**
	 * 更改缓存区域的ACCESSTOKEN值
	 * @param aCCESSTOKEN
	 */
	public static void setAccessToken(String aCCESSTOKEN) {
		ACCESSTOKEN = aCCESSTOKEN;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		sp.edit().putString("accessToken",aCCESSTOKEN).commit();
	}
	/**
	 * Clears the cache and the preferences but not ACCESS_TOKEN.txt, so getAccessToken can still
	 * fall back to the file.
	 */
	public static void removeAccessToken(){
		ACCESSTOKEN = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		sp.edit().remove("accessToken").commit();
	}
}
