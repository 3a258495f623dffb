package com.selnotro.baselib.util;

import com.selnotro.anotation.db.Id;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Orders beans ascending or descending. Comparable beans use their own order; other beans are
 * compared by the public field marked @Id (numbers by value, anything else as text), and failing
 * that by toString. Nulls sort last in either direction.
 */
@SuppressWarnings("rawtypes")
public class MyComparator implements Comparator {

	private final boolean asc;

	public MyComparator(boolean asc) {
		this.asc = asc;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		if (lhs == rhs) {
			return 0;
		}
		if (lhs == null) {
			return 1;
		}
		if (rhs == null) {
			return -1;
		}
		Object lhsKey = keyOf(lhs);
		Object rhsKey = keyOf(rhs);
		int result = compareValues(lhsKey, rhsKey);
		if (lhsKey == null || rhsKey == null) {
			return result;
		}
		return asc ? result : -result;
	}

	@SuppressWarnings("unchecked")
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			try {
				return ((Comparable) a).compareTo(b);
			} catch (ClassCastException e) {
			}
		}
		return a.toString().compareTo(b.toString());
	}

	/** The value a bean is ordered by. */
	private static Object keyOf(Object bean) {
		if (bean instanceof Comparable) {
			return bean;
		}
		try {
			for (Field field : bean.getClass().getFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					return field.get(bean);
				}
			}
		} catch (Exception e) {
		}
		return bean.toString();
	}
}
