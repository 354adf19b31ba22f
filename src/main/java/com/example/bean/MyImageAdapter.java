/*
 * Feeds a Gallery with one square image per address, each loaded by Picasso. galleryImage is
 * public and static so that other gallery adapters reuse views in the same way.
 */
package com.example.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 行程图片画廊的适配器，每张图片由 Picasso 按地址加载
 */
@SuppressWarnings("deprecation")
public class MyImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Addresses in display order; position n shows urls[n].
	 */
	private String[] urls;

	public MyImageAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	public int getCount() {
		return urls.length;
	}

	public String getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = galleryImage(context, convertView);
		// Picasso takes the recycled view as its target, so when a view is reused for another
		// position it ends up showing the newer address.
		Picasso.with(context).load(urls[position]).into(imageView);
		return imageView;
	}

	/** The recycled gallery image, or a new one. */
	public static ImageView galleryImage(Context context, View convertView) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// The 300 by 300 pixel square, filled by CENTER_CROP with the overflow cut off, is set
			// only on new views; recycled ones keep these settings.
			imageView.setLayoutParams(new Gallery.LayoutParams(300, 300));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		return imageView;
	}
}
