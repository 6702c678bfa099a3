/*
 * Holds the settings for one download: a Wi-Fi-only flag, the target directory, and the
 * notification title and description. Values are set on the nested Builder through chained setters
 * that each return the builder. build() then copies them into a new instance that has no setters.
 * cloneFrom lets a caller start from an existing configuration and change only some fields.
 */
package com.eldara.common.util;

import java.io.File;

//下载配置文件类
public final class DownloadConfiguration {
	//是否仅在Wifi网络上下载
	private boolean isOnlyWifiDownload;
	//下载的文件保存的位置
	private File saveFilePath;
	//下载时的通知标题
	private String title;
	//下载时的说明
	private String description;
	
	/**
	 * Copies each builder field, so later setter calls on the same builder do not change
	 * configurations already built.
	 */
	private DownloadConfiguration(Builder builder) {
		this.isOnlyWifiDownload = builder.isOnlyWifiDownload;
		this.saveFilePath = builder.saveFilePath;
		this.title = builder.title;
		this.description = builder.description;
	}

	public boolean isOnlyWifiDownload() {
		return isOnlyWifiDownload;
	}

	public File getSaveFilePath() {
		return saveFilePath;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * 建造者模式
	 */
	public static class Builder {
		private boolean isOnlyWifiDownload;
		private File saveFilePath;
		private String title;
		private String description;
		
		public Builder setOnlyWifiDownload(boolean isOnlyWifiDownload) {
			this.isOnlyWifiDownload = isOnlyWifiDownload;
			return this;
		}
		public Builder setSaveFilePath(File saveFilePath) {
			this.saveFilePath = saveFilePath;
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}
		
		public DownloadConfiguration build() {
			return new DownloadConfiguration(this);
		}
		
		/**
		 * Overwrites all four fields with those of conf, discarding anything set earlier; conf
		 * must be non-null.
		 */
		public Builder cloneFrom(DownloadConfiguration conf) {
			this.isOnlyWifiDownload = conf.isOnlyWifiDownload;
			this.saveFilePath = conf.saveFilePath;
			this.title = conf.title;
			this.description = conf.description;
			return this;
		}
		/**
		 * Resets only the Wi-Fi flag to false; path, title and description keep whatever they
		 * already held.
		 */
		public Builder defaultConfiguration() {
			return setOnlyWifiDownload(false);
		}
	}
}
