// Stands in for buguMongo's Uploader: a GridFS file with top-level attributes.
package com.bugull.mongo.fs;

import com.mongodb.BasicDBObject;
import com.mongodb.gridfs.GridFSInputFile;

import java.io.InputStream;

public class Uploader {

	private final InputStream input;
	private final String filename;
	private String bucket;
	private long chunkSize;
	private final BasicDBObject attributes = new BasicDBObject();

	public Uploader(InputStream input, String filename) {
		this.input = input;
		this.filename = filename;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public void setChunkSize(long chunkSize) {
		this.chunkSize = chunkSize;
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void save() {
		GridFSInputFile file = new BuguFS(bucket).createFile(input, filename);
		file.setChunkSize(chunkSize);
		for (String key : attributes.keySet()) {
			file.put(key, attributes.get(key));
		}
		file.save();
	}

}
