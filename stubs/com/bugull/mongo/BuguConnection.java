// Stands in for buguMongo's BuguConnection.
package com.bugull.mongo;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

public class BuguConnection {

	private static final BuguConnection instance = new BuguConnection();
	private DB db;

	public static BuguConnection getInstance() {
		return instance;
	}

	public void connect(String uri) {
		MongoClientURI clientURI = new MongoClientURI(uri);
		db = new MongoClient(clientURI).getDB(clientURI.getDatabase());
	}

	public DB getDB() {
		return db;
	}

	public void close() {
		db.getMongo().close();
	}

}
