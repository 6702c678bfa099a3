/*
 * Static, stateless helpers over java.io.File that find the app's external files directory,
 * delete, rename, create and list paths, check existence, read a file into bytes and hex-encode
 * bytes.
 */
package com.eldara.boocaacare.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileHelper {
	
	/**
	 * 获取应用的外部存储文件目录
	 *
     */
	public static File getExternalFilesDir(Context context){
		// A null type gives the root of the app's external files area; the result may be null when
		// shared storage is unavailable.
		return context.getExternalFilesDir(null);
	}
	
	/**
	 *删除文件
	 *
     */
	public static void deleteFile(String path){
		File fl = new File(path);
		if(fl.exists()){
			fl.delete();
		}
	}

	public static void renameFile(String oldPath,String newPath){
		File file =new File(oldPath);
		 // Nothing happens when oldPath is missing, and renameTo's result is dropped, so callers
		 // must check newPath to learn the outcome.
		 if (file.exists()) {		
			 File file2 =new File(newPath);
			 file.renameTo(file2);
		}
	}

	/**
	 * 判断目录是不是存在，若不存在则创建
	 *
	 */
	public static File existsFile(String path){

		File deskPath = new File(path);

		// mkdirs also creates missing parents; the File is returned whether or not creation
		// worked.
		if(!deskPath.exists()){
			deskPath.mkdirs();
		}

		return deskPath;
	}


	public static void deleteFiles(String path) {
		File catfiles = new File(path);
		// Deletes depth-first because File.delete removes only empty directories, and a plain file
		// or missing path is left alone. The recursive call removes each subdirectory itself, so
		// the delete after it mainly acts on plain files.
		if (catfiles.exists()&&catfiles.isDirectory()) {
			if (catfiles.listFiles().length > 0) {
				File[] delFile = catfiles.listFiles();
				int count = catfiles.listFiles().length;
				for (int i = 0; i < count; i++) {
					if(delFile[i].isDirectory()){
						deleteFiles(delFile[i].getAbsolutePath());
					}
					delFile[i].delete();
				}
			}
			catfiles.delete();
		}
	}
	
	/**
	 * 文件是否存在
	 * 
	 * @param filePath
	 */
	public static boolean isFileExists(String filePath) {
		boolean isExists = false;
		// Null, empty and whitespace-only paths give false without a disk check; for example "  "
		// trims to "" and returns false.
		if (null != filePath && !"".equals(filePath.trim())) {
			File file = new File(filePath);
			isExists = isFileExists(file);
		}
		return isExists;
	}
	
	/**
	 * 文件是否存在
	 * 
	 *
	 */
		public static boolean isFileExists(File file) {
			boolean isExists = false;
			if (null != file) {
				isExists = file.exists();
			}
			return isExists;
	}
	
	public static byte[] toByteArray(String filePath) {
		byte[] bt = null;
	    File file = new File(filePath);
	    if(file.exists()){
	        // Because it is sized to the file length, the buffer rarely needs to grow while
	        // 1024-byte chunks are copied until read returns -1.
	        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
	        BufferedInputStream in = null;
	        try {
	            in = new BufferedInputStream(new FileInputStream(file));
	            int buf_size = 1024;
	            byte[] buffer = new byte[buf_size];
	            int len = 0;
	            while (-1 != (len = in.read(buffer, 0, buf_size))) {
	                bos.write(buffer, 0, len);
	            }
	            bt = bos.toByteArray();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if (in != null) {
	                    in.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }finally{
	            	try {
	                    bos.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }
	    return bt;
	}
	
	public static String byte2hex(byte[] b) { 
	    StringBuffer sb = new StringBuffer(); 
	    String hex = "";
	    for (int n = 0; n < b.length; n++) 
	    { 
	      // Masking with 0xFF prevents sign extension, so byte -1 gives "ff" rather than
	      // "ffffffff". One-digit results get a leading zero, so 10 gives "0a" and each byte
	      // yields two lowercase digits.
	      hex = (Integer.toHexString(b[n] & 0XFF)); 
	      if (hex.length() == 1) {
	        sb.append(("0" + hex));
	      } else {
	        sb.append(hex); 
	      }
	    } 
	    return sb.toString(); 
	}
	
	public static String[] getFileName(String Path){
		File file = new File(Path);
		// Returns bare entry names, not paths, and null when Path is not a readable directory.
		return file.list();
	}

}
