/*
 * Binds tourarrangement items to rows of a given layout, showing each tour's title, its money as
 * text and an image loaded from its URL. getCount, getItem and getView all read the list passed to
 * the constructor, so showing a different list takes a new adapter.
 */
package com.example.alltravel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.tourarrangement;
import com.example.zhuzhu.R;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint("InflateParams")
public class MyAdaperalltravel extends BaseAdapter {
	int rend = 1;
	private Context context;
	private List<tourarrangement> list;
	private int listview;
	private LayoutInflater layoutInflater;
	/**
	 * listview is the layout resource id inflated for each new row.
	 */
	public MyAdaperalltravel(Context context,List<tourarrangement> list,int listview) {
		super();
		this.context = context;
		this.list = list;
		this.listview=listview;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public tourarrangement getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		// A recycled row is reused as it is; only new rows are inflated, with no parent.
		if(arg1==null){
			arg1=LayoutInflater.from(this.getContext()).inflate(listview,null);//getContext上下文
		}
		TextView guide_name = (TextView)arg1.findViewById(R.id.all_travel_name);
		TextView guide_money= (TextView) arg1.findViewById(R.id.all_travel_money);
		ImageView image= (ImageView) arg1.findViewById(R.id.all_travel_img);
		tourarrangement p =list.get(position);
		guide_name.setText(p.getTitle());
		String sm=String.valueOf(p.getMoney());
		guide_money.setText(sm);
		// Picasso loads asynchronously, and on a recycled row it replaces any earlier request for
		// the same ImageView, so a scrolled row does not end up showing another tour's image.
		Picasso.with(getContext()).load(p.getUrl()).into(image);
		return arg1;
	}

	public Context getContext() {
		return context;
	}

	private void startActivity(Intent intent) {
	}
}
