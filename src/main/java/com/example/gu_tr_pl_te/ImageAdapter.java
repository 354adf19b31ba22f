/*
 * Shows cached bitmaps in a gallery, one per address, looked up in
 * Guide_tr_pl_list_detalis_pay.imagesCache. Views come from MyImageAdapter.galleryImage, so both
 * galleries share the same size and scaling.
 */
package com.example.gu_tr_pl_te;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.bean.MyImageAdapter;

import java.util.List;

/**
 * 画廊适配器：显示已下载到 Guide_tr_pl_list_detalis_pay.imagesCache 的图片
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Display order; position n shows the bitmap cached for urls.get(n).
	 */
	private List<String> urls;
	private Context context;

	public ImageAdapter(List<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public int getCount() {
		return urls.size();
	}

	public String getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = MyImageAdapter.galleryImage(context, convertView);
		imageView.setImageBitmap(Guide_tr_pl_list_detalis_pay.imagesCache.get(urls.get(position)));
		return imageView;
	}
}
