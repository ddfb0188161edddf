/*
 * Reads a JVM system property, or returns the given default when it is unset.
 */
package com.lc.ibps.base.core.util;

public class AppUtil {

	public static String getProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

}
