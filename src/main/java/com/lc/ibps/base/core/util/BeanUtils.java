/*
 * Only null and empty collections count as empty; any other object, including an empty string, is
 * not empty.
 */
package com.lc.ibps.base.core.util;

import java.util.Collection;

public class BeanUtils {

	public static boolean isEmpty(Object o) {
		return o == null || o instanceof Collection && ((Collection<?>) o).isEmpty();
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

}
