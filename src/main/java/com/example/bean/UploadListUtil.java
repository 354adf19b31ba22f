/*
 * Sends one file as a multipart/form-data POST with a single part named file and returns the reply
 * body. The body is written in a fixed order: the opening boundary and part headers, then the raw
 * file bytes, then the closing boundary. Only after the stream is closed is the response code
 * read.
 */
package com.example.bean;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件：把一个文件以 multipart/form-data 提交到服务器
 */
public class UploadListUtil {
	/**
	 * Fixed once when the class loads, so every upload in a run uses the same separator.
	 */
	private static final String BOUNDARY = "----zhuzhu" + System.currentTimeMillis();
	private static final String LINE_END = "\r\n";

	/** Returns the server's reply, or null when it did not answer 200. */
	public static String uploadFile(File file, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(10 * 1000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// Each header line ends with CRLF, and a blank line separates the headers from the file
		// data, as multipart requires.
		out.write(("--" + BOUNDARY + LINE_END
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
				+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		// Copies in 4096-byte chunks, so the whole file is never held in memory.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The closing delimiter is the boundary followed by two dashes.
		out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();
		// Reading the response code completes the request; a reply other than 200 returns null
		// without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream reply = conn.getInputStream();
		String result = new String(reply.readAllBytes(), "UTF-8");
		reply.close();
		return result;
	}
}
