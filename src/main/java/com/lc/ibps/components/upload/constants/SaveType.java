/*
 * Names the storage backends; mongodb is the only constant here.
 */
package com.lc.ibps.components.upload.constants;

public enum SaveType {
	mongodb
}
