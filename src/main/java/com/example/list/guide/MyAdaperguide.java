/*
 * Binds a list of users to list rows, using the item layout id given to the constructor. Each row
 * shows age, username and remarks as text and loads the user's url into an image with Picasso.
 * Rows are recycled through a ViewHolder kept in the view's tag, so the findViewById calls run
 * only when a new row is inflated. The list reference is stored as passed, so getCount and getView
 * always read its current contents.
 */
package com.example.list.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.Users;
import com.example.zhuzhu.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Suppresses the lint warning about inflating a row with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class MyAdaperguide extends BaseAdapter{
	
	int rend=1;

	/**
	 * 私有上下文
*/
	private Context context;
	private List<Users>  list;
	private int listview;
	private LayoutInflater  layoutInflater;
	/**
	 * Leaves the context and list unset; the three-argument constructor must be used before the
	 * adapter is attached to a list.
	 */
	public MyAdaperguide(){
	}
	public MyAdaperguide(Context context, List<Users> list, int listview) {	
		this.context = context;
		this.list = list;
		this.listview = listview;  //列表项布局
		layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
 
	@Override
	public int  getCount() {
		return list.size();
	}     

	@Override	
	public Users getItem(int position) {      
		return list.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}
 
	class ViewHolder {
		private TextView age;
		private TextView remarks;
		private ImageView url;

		private TextView username;
	}
 
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder  vi;
		if(v==null){
			v=LayoutInflater.from(getContext()).inflate(listview, null);
			vi=new ViewHolder();
		 /*实例化控件ID*/ 
			vi.age =(TextView) v.findViewById(R.id.guide_list_guide_age);
			vi.username=(TextView) v.findViewById(R.id.guide_list_guide_name);
			vi.remarks=(TextView) v.findViewById(R.id.guide_list_guide_contect);
			vi.url = (ImageView) v.findViewById(R.id.guide_list_guide_img);
			// Stores the holder on the new row so that a recycled row skips the view lookups.
			v.setTag(vi);
		   
		}else{
			vi=(ViewHolder) v.getTag();
		}
		Users  p=list.get(position);

		// Age is converted to text first, because an int passed to setText would be taken as a
		// resource id.
		vi.age.setText(String.valueOf(p.getAge()));
		vi.username.setText(p.getUsername());
		vi.remarks.setText(p.getRemarks());
		// Picasso loads into the holder's image view, so a recycled row's old request for that
		// view is replaced by the new one.
		Picasso.with(getContext())
			.load(p.getUrl())
			
			.into(vi.url);
			
		return v;
	}
	public Context getContext() {
		return context;
	}
	
}
