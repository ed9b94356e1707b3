/*
 * Measures and empties cache directories recursively and formats byte counts for display.
 */
package com.obdavel.shop.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存文件：大小与清理
 */
public class FileUtil {

	/** 文件或目录（含子目录）的总字节数 */
	public static long getFileLength(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long length = 0;
		// listFiles returns null on an I/O error or a missing permission, which counts as zero
		// bytes here.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				length += getFileLength(child);
			}
		}
		return length;
	}

	/** 删除目录里的全部内容，目录本身保留；是文件时删除该文件 */
	public static void DeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete removes only empty directories;
				// the top directory itself is kept.
				DeleteFile(child);
				child.delete();
			}
		}
	}

	/** 字节数转为 B、KB、MB、GB */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Steps are 1024: 1536 gives 1.50KB and 1048576 gives 1.00MB; zero or negative gives 0B.
		if (size <= 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
