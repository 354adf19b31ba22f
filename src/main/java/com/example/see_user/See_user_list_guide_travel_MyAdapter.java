/*
 * Binds each tour in the given list to a row that shows its title, its money and an image loaded
 * with Picasso from the tour's url field. It keeps the list by reference, so the row count and
 * contents follow that list object. Recycled rows reuse the ViewHolder stored in their tag instead
 * of looking up their views again.
 */
package com.example.see_user;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class See_user_list_guide_travel_MyAdapter extends BaseAdapter{
	private Context context;
	private List<tourarrangement> list;
	private int listview;
	private LayoutInflater layoutInflater;
	int rend=1;
	

	/**
	 * listview is a layout resource id, inflated once for each new row.
	 */
	public See_user_list_guide_travel_MyAdapter(Context context,
			List<tourarrangement> list,int listview) {
		this.context = context;
		this.list = list;
		this.listview = listview;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public tourarrangement getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}


	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A null v means no row is available to recycle: inflate the layout, look up its three
		// views once and keep them in the tag.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(listview, null);
			holder = new ViewHolder();
			holder.money=(TextView) v.findViewById(R.id.see_user_list_item_travel_money);
			holder.title=(TextView) v.findViewById(R.id.see_user_list_item_travel_name);
			holder.url=(ImageView) v.findViewById(R.id.see_user_list_item_travel_img);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		tourarrangement p = list.get(position);
		holder.title.setText(p.getTitle());
		String sm = String.valueOf(p.getMoney()); 
		holder.money.setText(sm);
		// The row image comes from getUrl, whereas a click passes getImages on as "url".
		Picasso.with(getContext()).load(p.getUrl())
		.into(holder.url);
		return v;
	}
	class ViewHolder {
		private TextView title;
		private ImageView url;
		private TextView money;
	}
	public Context getContext() {
		return context;
	}
}
