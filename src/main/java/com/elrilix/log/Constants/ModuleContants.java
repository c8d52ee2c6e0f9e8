/*
 * String constants that label modules by their display names.
 */
package com.elrilix.log.Constants;

/**
 * 模块 常量
 */
public interface ModuleContants {
    /**
     * 白名单
     */
    String WHITE_LIST = "白名单";
    String ARROW = "云主机";
    String BACKUP = "备份";
}
