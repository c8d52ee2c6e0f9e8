/*
 * String constants naming the stores for web, manager and controller logs and for web and manager
 * exceptions.
 */
package com.elrilix.log.Constants;

public interface MongoConstants {

    /**
     * 表名
     */
    public static final String MONGO_WEB_LOG = "web_log";
    public static final String MONGO_MGR_LOG = "manager_log";
    public static final String MONGO_WEB_Exception ="webException";
    public static final String MONGO_MGR_Exception="managerException";
    public static final String MONGO_CONTROLLER_LOG = "controller_log";
    
}
