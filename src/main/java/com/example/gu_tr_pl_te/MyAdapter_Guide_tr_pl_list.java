/*
 * Fills a ListView with tourarrangement entries, one row per list element. Each row is inflated
 * from the layout id passed in as listview, and shows the title, the amount as text, and an image
 * that Picasso loads from the entry's URL. Inflated rows are reused through a ViewHolder kept in
 * the view's tag, so findViewById runs once per row view.
 */
package com.example.gu_tr_pl_te;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.tourarrangement;
import com.example.zhuzhu.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ListView 的适配器
 *
 *
 */
@SuppressLint("InflateParams")
public class MyAdapter_Guide_tr_pl_list extends BaseAdapter {
    
    private LayoutInflater layoutInflater;
    private Context context;
    private List<tourarrangement> list;
    private int listview;
    private ProgressDialog mDialog;
    String responseMsg;
    private static final int  REQUEST_TIMEOUT = 5*1000;//设置请求超时5秒钟
    private static final int  SO_TIMEOUT = 10*1000;  //设置等待数据超时时间10秒钟
    int id;
    /**
     * listview is a layout resource id. The list is kept by reference, so getCount and getView
     * follow later changes to it.
     */
    public MyAdapter_Guide_tr_pl_list(Context context,List<tourarrangement> list,int listview) {
        this.context = context;
        this.list = list;
        this.listview = listview;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return list.size(); 
    }
    public tourarrangement getItem(int position) {
        return list.get(position);
    }
    /**
     * The id is simply the position, so ids are not stable if entries move.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Caches the child views found when a row is first inflated.
     */
    class ViewHolder{
        private TextView title;
        private TextView money;
        private ImageView url;
        private Button del;
    }
    
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        // A null v means no recycled row is available. A recycled row instead reuses the holder
        // stored in its tag.
        if (v == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            v = LayoutInflater.from(getContext()).inflate(listview, null);
            holder = new ViewHolder();
            holder.title =  (TextView) v.findViewById(R.id.gu_tr_pl_itme_name);
            holder.money = (TextView) v.findViewById(R.id.gu_tr_pl_itme_money);
            holder.url = (ImageView) v.findViewById(R.id.gu_tr_pl_itme_img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        tourarrangement p = list.get(position);
        holder.title.setText(p.getTitle());
        // String.valueOf turns the amount into its plain text form, so a numeric amount of 120
        // shows as "120".
        String sm = String.valueOf(p.getMoney());
        holder.money.setText(sm);
        // Picasso binds the load to this ImageView. When the row is recycled, a new load replaces
        // the earlier request for the same view.
        Picasso.with(getContext()).load(p.getUrl()).into(holder.url);
        
        return v;
    }
    public Context getContext() {
        return context;
    }

   
    
   

}
