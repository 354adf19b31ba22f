/*
 * Forwards info-level log messages to android.util.Log under the given tag.
 */
package com.example.commom;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
