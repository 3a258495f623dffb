/*
 * Sorts a list in place with Collections.sort and a MyComparator given false for sortDESC and true
 * for sortASC; a null list is skipped.
 */
package com.selnotro.baselib.util;

import java.util.ArrayList;
import java.util.Collections;

public class SortHelper {

	public static <T> void sortDESC(ArrayList<T> beans) {
		if (beans != null) {
			Collections.sort(beans, new MyComparator(false));
		}
	}

	public static <T> void sortASC(ArrayList<T> beans) {
		if (beans != null) {
			Collections.sort(beans, new MyComparator(true));
		}
	}
}
