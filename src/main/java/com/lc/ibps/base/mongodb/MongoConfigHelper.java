/*
 * Opens and closes the BuguConnection singleton, using the mongo.uri system property or a
 * localhost default when that property is unset.
 */
package com.lc.ibps.base.mongodb;

import com.bugull.mongo.BuguConnection;
import com.lc.ibps.base.core.util.AppUtil;

public class MongoConfigHelper {

	public static void connect() {
		BuguConnection.getInstance().connect(AppUtil.getProperty("mongo.uri", "mongodb://localhost:27017/ibps"));
	}

	public static void close() {
		BuguConnection.getInstance().close();
	}

}
