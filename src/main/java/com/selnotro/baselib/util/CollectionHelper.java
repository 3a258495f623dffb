/*
 * Each check treats null like an empty container, so callers can skip a separate null test.
 */
package com.selnotro.baselib.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for arrays and collections.
 */
public class CollectionHelper {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		// The null test short-circuits before isEmpty is called, avoiding a NullPointerException.
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
