/*
 * Downloads the whole body at an address into memory, with a 5 second connect timeout and a 10
 * second read timeout; failures are thrown as IOException.
 */
package com.example.gu_tr_pl_te;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片
 */
public class Net {
	public byte[] downloadResource(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(10 * 1000);
		InputStream in = conn.getInputStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}
}
