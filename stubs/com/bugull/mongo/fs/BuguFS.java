// Stands in for buguMongo's BuguFS.
package com.bugull.mongo.fs;

import com.bugull.mongo.BuguConnection;
import com.mongodb.gridfs.GridFS;

public class BuguFS extends GridFS {

	BuguFS(String bucketName) {
		super(BuguConnection.getInstance().getDB(), bucketName);
	}

}
