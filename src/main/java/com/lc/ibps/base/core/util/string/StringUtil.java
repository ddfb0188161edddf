/*
 * True only for a non-null string with at least one character.
 */
package com.lc.ibps.base.core.util.string;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && !str.isEmpty();
	}

}
