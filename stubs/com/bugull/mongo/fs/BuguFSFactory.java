// Stands in for buguMongo's BuguFSFactory.
package com.bugull.mongo.fs;

public class BuguFSFactory {

	public static BuguFSFactory getInstance() {
		return new BuguFSFactory();
	}

	/**
	 * Ignores chunkSize, unlike buguMongo.
	 */
	public BuguFS create(String bucketName, long chunkSize) {
		return new BuguFS(bucketName);
	}

}
