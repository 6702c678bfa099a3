/*
 * Queues file downloads with the Android system DownloadManager through one lazily created shared
 * instance. download turns a URL and an optional configuration into a request with a network
 * restriction, notification text and a destination file named after the URL's last path segment.
 * It returns the id that enqueue assigns.
 */
package com.eldara.common.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

//下载管理器
public class Downloader {
	
	/**
	 * 单例模式
	 */
	private static volatile Downloader instance;
	/**
	 * Double-checked locking: the volatile field and the second null check inside the lock ensure
	 * that concurrent first calls create only one instance.
	 */
	public static Downloader getInstance() {
		if (instance == null) {
			synchronized(Downloader.class) {
				if (instance == null) {
					instance = new Downloader();
				}
			}
		}
		return instance;
	}
	private Downloader() {}
	
	
	/**
	 * Delegates with a null configuration, so the default configuration applies.
	 */
	public long download(Context ctx, String downloadUrl) {
		return download(ctx, downloadUrl, null);
	}
	
	/**
	 * 下载指定文件
	 * @param ctx
	 * @param downloadUrl 下载文件连接
	 * @param conf 下载配置，为空时使用默认配置
	 * @return 下载任务的id，下载地址为空时返回-1
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public long download(Context ctx, String downloadUrl, DownloadConfiguration conf) {
		// A null or empty URL prints a stack trace without throwing and returns -1 instead of a
		// download id.
		if (TextUtils.isEmpty(downloadUrl)) {
			new FileNotFoundException("下载地址为空，无法下载").printStackTrace();
			return -1;
		} else {
			if (conf == null) {
				conf = new DownloadConfiguration.Builder().defaultConfiguration().build();
			}
			DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			//设置允许使用的网络类型，默认为所有网络都可以下载
			request.setAllowedNetworkTypes(
					conf.isOnlyWifiDownload() ? DownloadManager.Request.NETWORK_WIFI : -1);
			//设置通知的标题和描述
			request
				.setTitle(conf.getTitle())
				.setDescription(conf.getDescription())
				//设置在通知栏，下载完成后可点击查看
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setVisibleInDownloadsUi(true);
			if (conf.getSaveFilePath() == null || conf.getSaveFilePath().toString().isEmpty()) {
				request
					//设置下载文件存放的地点  该就放置在 /storage/emulated/0/Android/data/<package-name>/files/Download下
					.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/")+1));
			} else {
				File pathParent = conf.getSaveFilePath();
				// Creates any missing directories before the destination URI is built from them.
				if (!pathParent.exists()) {
					pathParent.mkdirs();
				}
				File saveFile = new File(pathParent, downloadUrl.substring(downloadUrl.lastIndexOf("/")+1));
				request.setDestinationUri(Uri.fromFile(saveFile));
			}
			return downloadManager.enqueue(request);
		}
	}
}
