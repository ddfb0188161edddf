/*
 * Declares the operations every upload backend implements: storing whole files or numbered chunks,
 * checking and merging chunks, downloading, deleting, checking existence and saving metadata
 * without content. Subclasses share a logger and a record store.
 */
package com.lc.ibps.components.upload.impl;

import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.components.upload.service.FileInfoPersistenceService;

import java.io.InputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUploadService {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Each instance creates its own service, but every such service reads and writes the same
	 * ibps_file_info collection through the singleton connection.
	 */
	protected FileInfoPersistenceService fileInfoPersistenceService = new FileInfoPersistenceService();

	public abstract String getSaveType();
	public abstract FileInfo uploadFile(InputStream is, Map<String, Object> params) throws Exception;
	public abstract void deleteFile(String[] deleteIds) throws Exception;
	public abstract FileInfo downloadFile(String downloadId) throws Exception;
	public abstract boolean checkChunk(Map<String, Object> params);
	public abstract FileInfo mergeChunks(Map<String, Object> params) throws Exception;
	public abstract boolean checkFileExists(FileInfo fileInfo);
	public abstract FileInfo saveFile(Map<String, Object> params) throws Exception;

}
