/*
 * Reads connection settings from the classpath resource cs.properties once, during class
 * initialization, into public static fields, then builds a shared success response.
 */
package com.elrilix.utils.cs;

import com.elrilix.smart.base.util.UTrace;
import com.elrilix.smart.vo.GenericResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesCS {
	
	static Logger logger = LoggerFactory.getLogger(PropertiesCS.class);
	
	public static String xapiUrl = null;
	public static String vdfUrl = null;
	public static String mktUrl = null;
	public static String appKey = null;
	public static String appSecret = null;
	
	public static GenericResponse SUCCESS;

	static {
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("cs.properties")) {
			Properties p = new Properties();
			p.load(in);
			// A key absent from the file leaves its field null, because getProperty returns null
			// for missing keys.
			xapiUrl=p.getProperty("xapi_url");
			vdfUrl=p.getProperty("vdf_url");
			mktUrl=p.getProperty("mkt_url");
			appKey=p.getProperty("app_key");
			appSecret=p.getProperty("app_secret");
		} catch (IOException e) {
		  // A read failure is only logged, so the fields keep their null defaults.
		  logger.error(UTrace.trace(e));
		}
		
		// Runs whether or not loading succeeded.
		SUCCESS = new GenericResponse().success();
	}

}
