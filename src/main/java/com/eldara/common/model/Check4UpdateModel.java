package com.eldara.common.model;

/**
 * apk升级信息
 */
public class Check4UpdateModel {
    /**
     * Every field is a public String, so version codes and the isUpdate flag must be parsed before
     * numeric or boolean use.
     */
    public String versionCode;			// 内部运行版本
    public String versionName;			// 发布版本
    public String minVersionCode;		// 最小版本
    public String isUpdate;				// 是否强制升级
    public String description;			// 发布说明
    public String url;					// 下载地址
    public String proType;				// 平台标识
    @SuppressWarnings("unused")
    private String update;
}
