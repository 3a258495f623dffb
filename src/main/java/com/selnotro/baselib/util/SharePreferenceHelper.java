/*
 * Stores objects, strings and lists as Gson JSON in one private SharedPreferences file named after
 * the app's package. A single object is keyed by its class's simple name and a list by that name
 * plus "s", so saveList, getList, removeAllList, saveObjectToList and removeObjectFromList share
 * one key per element class. Classes carrying the LineNumber annotation cap stored lists at its
 * line() value. A public field marked Id identifies entries for replacement and removal. Each
 * write commits synchronously.
 */
package com.selnotro.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.anotation.db.Id;
import com.selnotro.anotation.db.LineNumber;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharePreferenceHelper {

	public static <T> void saveObject(Context context, T user) {
		if (context != null && user != null) {
			String packaggeName = context.getPackageName();
			// Keyed by the simple name, so for a class User the JSON is stored under "User". Two
			// classes with the same simple name in different packages overwrite each other.
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			String json = gson.toJson(user);
			String className = user.getClass().getSimpleName();
			SharedPreferences.Editor editor = share.edit();
			editor.putString(className, json);
			editor.commit();
		}
	}

	public static void saveString(Context context, String flag, String str) {
		if (context != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(flag, str);
			editor.commit();
		}
	}

	public static String getString(Context context, String flag) {
		String s = "";
		if (context != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			// A missing key and a null context both yield "".
			s = share.getString(flag, "");
		}

		return s;
	}

	public static <T> T getObject(Context context, Class<T> classOfT) {
		T user = null;
		if (context != null && classOfT != null) {
			// Reads the same simple-name key that saveObject writes.
			String json = getObjectJson(context, classOfT);
			user = JsonHelper.parserJson2Object(json, classOfT);
		}
		return user;
	}

	public static <T> String getObjectJson(Context context, Class<T> classOfT) {
		String json = "";
		if (context != null && classOfT != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			String name = classOfT.getSimpleName();
			json = share.getString(name, "");
		}
		return json;
	}

	@SuppressWarnings("unchecked")
	public static <T> void saveList(Context context, ArrayList<T> beans) {
		if (context != null && beans != null && beans.size() > 0) {
			// The key and the LineNumber cap come from the first element's runtime class, so all
			// elements are expected to share that class.
			Class clazz = beans.get(0).getClass();
			if (clazz.isAnnotationPresent(LineNumber.class)) {
				LineNumber line = (LineNumber) clazz.getAnnotation(LineNumber.class);
				int len = line.line();
				// Trims the caller's own list in place, from the end. With line() 3 and five
				// beans, the last two are dropped before saving under a key such as "Users".
				while (beans.size() > len) {
					beans.remove(beans.size() - 1);
				}
			}
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			String json = gson.toJson(beans);
			String className = clazz.getSimpleName() + "s";
			SharedPreferences.Editor editor = share.edit();
			editor.putString(className, json);
			editor.commit();
		}
	}

	/**
	 * classOfT only builds the key. The Type t (for example from a TypeToken) tells Gson the
	 * generic element type, which a Class alone cannot carry.
	 */
	public static <T> ArrayList<T> getList(Context context, Class<T> classOfT, Type t) {
		ArrayList<T> beans = null;
		if (context != null && classOfT != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			String name = classOfT.getSimpleName() + "s";
			String json = share.getString(name, "");
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			// A JSON parse error is swallowed, leaving beans null.
			try {
				beans = gson.fromJson(json, t);
			} catch (Exception e) {
			}
		}
		return beans;
	}

	/**
	 * Clears the list by storing "" under its key rather than removing the key.
	 */
	public static <T> void removeAllList(Context context, Class<T> classOfT) {
		if (context != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.create();
			String json = "";
			String className = classOfT.getSimpleName() + "s";
			SharedPreferences.Editor editor = share.edit();
			editor.putString(className, json);
			editor.commit();
		}
	}

	public static ArrayList<String> getListByName(Context mContext,String name){
		ArrayList<String> results = null;
		if( mContext!=null&&name!=null ){
			String packaggeName = mContext.getPackageName();
			SharedPreferences share = mContext.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			String json = share.getString(name, "");
			
			// The anonymous TypeToken subclass captures ArrayList<String> as a full generic type
			// for the parser.
			Type listType = new TypeToken<ArrayList<String>>() {  
			}.getType(); 
			
			results = JsonHelper.parserJson2List(json, listType);
		}
		return results;
		
	}

	/**
	 * Uses the given name as the key with no "s" suffix, so getListByName can read it back when
	 * the elements are strings. Unlike saveList, this also stores an empty list.
	 */
	public static <T> void saveListByName(Context context, ArrayList<T> beans, String name) {
		if (context != null && beans != null) {
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName,
					Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			String json = gson.toJson(beans);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(name, json);
			editor.commit();
		}
	}

	/**
	 * Inserts bean at the front of its class's stored list, first dropping entries whose Id field
	 * has the same string value, then trims to the LineNumber cap, which defaults to
	 * Integer.MAX_VALUE (no cap). With cap 3 and stored [A, B, C], saving B2 with B's id gives
	 * [B2, A, C]; saving D next gives [D, B2, A]. Returns false only when reflection fails, and
	 * then nothing is written; a null context or bean also returns true.
	 */
	public static <T> boolean saveObjectToList(Context context, T bean, Type type) {
		if (context != null && bean != null) {
			Class clazz = bean.getClass();
			int lineNumber = Integer.MAX_VALUE;
			if (clazz.isAnnotationPresent(LineNumber.class)) {
				LineNumber line = (LineNumber) clazz.getAnnotation(LineNumber.class);
				lineNumber = line.line();
			}
			ArrayList<T> beans = getList(context, clazz, type);
			if (beans == null) {
				beans = new ArrayList<T>();
			}
			try {
				String idName = "";
				String idValue = "";
				// getFields sees public fields only, inherited ones included. An Id on a
				// non-public field is not found, so no entries are replaced. A null value in the
				// Id field throws inside the try and returns false.
				Field[] fs = clazz.getFields();
				for (Field field : fs) {
					if (field.isAnnotationPresent(Id.class)) {
						idName = field.getName();
						idValue = field.get(bean).toString();
						break;
					}
				}
				if (!idName.equals("") && !idValue.equals("")) {
					// Matches are collected first and removed afterwards so the index loop over
					// beans is not disturbed.
					ArrayList<T> tmp = new ArrayList<T>();
					for (int i = 0, len = beans.size(); i < len; i++) {
						T t = beans.get(i);
						if (t != null) {
							Field f = t.getClass().getField(idName);
							if (f != null) {
								Object obj = f.get(t);
								if (idValue.equals(obj != null ? obj.toString() : "")) {
									tmp.add(t);
								}
							}
						}
					}
					for (T t : tmp) {
						beans.remove(t);
					}
				}
			} catch (Exception e) {
				return false;
			}
			// Because the bean is prepended before the trim, the oldest entries at the end are the
			// ones dropped.
			beans.add(0, bean);
			while (beans.size() > lineNumber) {
				beans.remove(beans.size() - 1);
			}
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			String json = gson.toJson(beans);
			String className = clazz.getSimpleName() + "s";
			SharedPreferences.Editor editor = share.edit();
			editor.putString(className, json);
			editor.commit();
		}
		return true;
	}

	/**
	 * Removes only the first stored entry whose Id field matches bean's, then rewrites the list.
	 * Returns false when nothing is stored for the class or reflection fails, and true otherwise,
	 * even if no entry matched.
	 */
	public static <T> boolean removeObjectFromList(Context context, T bean, Type type) {
		if (context != null && bean != null) {
			Class clazz = bean.getClass();
			ArrayList<T> beans = getList(context, clazz, type);
			if (beans == null || beans.size() == 0) {
				return false;
			}
			try {
				String idName = "";
				String idValue = "";
				Field[] fs = clazz.getFields();
				for (Field field : fs) {
					if (field.isAnnotationPresent(Id.class)) {
						idName = field.getName();
						idValue = field.get(bean).toString();
						break;
					}
				}
				if (!idName.equals("") && !idValue.equals("")) {
					T tmp = null;
					for (int i = 0, len = beans.size(); i < len; i++) {
						T t = beans.get(i);
						if (t != null) {
							Field f = t.getClass().getField(idName);
							if (f != null) {
								Object obj = f.get(t);
								if (idValue.equals(obj != null ? obj.toString() : "")) {
									tmp = t;
									break;
								}
							}
						}
					}
					if (tmp != null) {
						beans.remove(tmp);
					}
				}
			} catch (Exception e) {
				return false;
			}
			String packaggeName = context.getPackageName();
			SharedPreferences share = context.getSharedPreferences(packaggeName, Context.MODE_PRIVATE);
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			String json = gson.toJson(beans);
			String className = clazz.getSimpleName() + "s";
			SharedPreferences.Editor editor = share.edit();
			editor.putString(className, json);
			editor.commit();
		}
		return true;
	}
}
