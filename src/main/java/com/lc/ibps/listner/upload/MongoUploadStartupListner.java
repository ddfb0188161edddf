/*
 * Ties the MongoDB connection to the web application's lifecycle by connecting through
 * MongoConfigHelper when the servlet context starts and closing it when the context is destroyed.
 */
package com.lc.ibps.listner.upload;

import com.lc.ibps.base.mongodb.MongoConfigHelper;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre> 
 * 描述：mongodb上传方式下项目启动监听器
 * </pre>
 */
public class MongoUploadStartupListner implements ServletContextListener {
	
	protected static final Logger logger = LoggerFactory.getLogger(MongoUploadStartupListner.class);
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		MongoConfigHelper.close();
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		MongoConfigHelper.connect();
	}

}
