// Stands in for buguMongo's Uploader.
package com.bugull.mongo.fs;

import com.mongodb.gridfs.GridFSInputFile;

import java.io.InputStream;

public class Uploader {

	private final InputStream input;
	private final String filename;
	private GridFSInputFile file;

	public Uploader(InputStream input, String filename) {
		this.input = input;
		this.filename = filename;
	}

	public void setBucket(String bucket) {
		file = new BuguFS(bucket).createFile(input, filename);
	}

	public void setChunkSize(long chunkSize) {
		file.setChunkSize(chunkSize);
	}

	public void setAttribute(String key, Object value) {
		file.put(key, value);
	}

	public void save() {
		file.save();
	}

}
