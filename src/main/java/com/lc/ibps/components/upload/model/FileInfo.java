/*
 * Mutable bean holding a file record's id, name and MD5 hex digest, plus its content bytes; the
 * byte array is stored and returned as is, not copied.
 */
package com.lc.ibps.components.upload.model;

public class FileInfo {

	private String id;
	private String fileName;
	private String md5;
	private byte[] fileBytes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public byte[] getFileBytes() {
		return fileBytes;
	}

	public void setFileBytes(byte[] fileBytes) {
		this.fileBytes = fileBytes;
	}

}
