/*
 * Copies fileName and fileMd5 from request params onto the given FileInfo, setting null where a
 * key is missing.
 */
package com.lc.ibps.components.upload.util;

import com.lc.ibps.components.upload.model.FileInfo;

import java.util.Map;

public class UploadUtil {

	public static FileInfo getFileInfo(FileInfo fileInfo, Map<String, Object> params) {
		fileInfo.setFileName((String) params.get("fileName"));
		fileInfo.setMd5((String) params.get("fileMd5"));
		return fileInfo;
	}

}
