/*
 * Decodes a local image into a reduced bitmap on a new thread, then hands the bitmap and the
 * target view to a callback on the main thread, where views may be changed.
 */
package com.example.Multiselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 图片工具：在后台线程解码本地图片，解码完成后在主线程回调
 */
public class Util {
	private static final int THUMB_SIZE = 200;
	private Context context;
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread created
	 * this Util.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Util(Context context) {
		this.context = context;
	}

	public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String path) {
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// Doubles the sample while both sides would still be at least THUMB_SIZE after
				// halving; e.g. 1600x1200 goes to 2 (800x600), then 4 (400x300), then stops
				// because 1200/8 = 150 < 200, so the decode is 400x300.
				int sample = 1;
				while (options.outWidth / (sample * 2) >= THUMB_SIZE
						&& options.outHeight / (sample * 2) >= THUMB_SIZE) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				// If the file cannot be decoded, the callback receives a null bitmap.
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.resultImgCall(imageView, bitmap);
					}
				});
			}
		}.start();
	}
}
