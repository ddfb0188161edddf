/*
 * Keeps one document per file in the ibps_file_info collection of the database held by the
 * BuguConnection singleton. Records are keyed by random UUID strings. Callers take an id from
 * initFileInfo, set name and digest, then save; getLocalUpload rebuilds a FileInfo without bytes,
 * or null when the id is unknown.
 */
package com.lc.ibps.components.upload.service;

import com.bugull.mongo.BuguConnection;
import com.lc.ibps.components.upload.model.FileInfo;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.util.Map;
import java.util.UUID;

public class FileInfoPersistenceService {

	private DBCollection getCollection() {
		return BuguConnection.getInstance().getDB().getCollection("ibps_file_info");
	}

	public FileInfo initFileInfo() {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setId(UUID.randomUUID().toString());
		return fileInfo;
	}

	public FileInfo save(FileInfo fileInfo, Map<String, Object> params) {
		// DBCollection.save replaces any document with the same _id, so saving one id twice leaves
		// one record.
		getCollection().save(new BasicDBObject("_id", fileInfo.getId()).append("fileName", fileInfo.getFileName()).append("md5", fileInfo.getMd5()));
		return fileInfo;
	}

	public FileInfo getLocalUpload(String id) {
		// findOne with a plain value matches on _id.
		DBObject o = getCollection().findOne(id);
		if (o == null) {
			return null;
		}
		FileInfo fileInfo = new FileInfo();
		fileInfo.setId(id);
		fileInfo.setFileName((String) o.get("fileName"));
		fileInfo.setMd5((String) o.get("md5"));
		return fileInfo;
	}

	public long countByMd5(String md5) {
		// Counts records that share a digest, for example 2 after the same bytes are stored under
		// two ids.
		return getCollection().count(new BasicDBObject("md5", md5));
	}

	public void deleteInfo(String id) {
		getCollection().remove(new BasicDBObject("_id", id));
	}

}
