/*
 * Caches downloaded images on disk, one file per address. mkdir must run first, because every
 * other method resolves file names against dir. compare checks for a cached copy, saveImage writes
 * one and readImage loads it.
 */
package com.example.gu_tr_pl_te;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 行程图片的本地缓存：每个图片地址对应缓存目录里的一个文件
 */
public class Files {
	private static File dir;

	public static void mkdir(Context context) {
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	private static File file(String url) throws IOException {
		return new File(dir, URLEncoder.encode(url, "UTF-8"));
	}

	public static boolean compare(String url) throws IOException {
		return file(url).exists();
	}

	/**
	 * Replaces any file already cached for the same address.
	 */
	public static void saveImage(String url, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file(url));
		out.write(data);
		out.close();
	}

	public static byte[] readImage(String url) throws IOException {
		FileInputStream in = new FileInputStream(file(url));
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}
}
