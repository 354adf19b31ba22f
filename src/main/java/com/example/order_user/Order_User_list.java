/*
 * Lists a tourist's orders from the static User_SetMainActivity.lis, which the settings screen
 * fills before opening this one. Each order becomes a map holding its title, start time and money,
 * bound by key to three text views. Rows have no click action, and the close button finishes the
 * screen.
 */
package com.example.order_user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.entity.lives;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游客的订单列表，数据由设置界面查询后放在 User_SetMainActivity.lis
 */
public class Order_User_list extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_user_list);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The list is read once, at creation; later changes to it appear only when the screen is
		// created again.
		for (lives order : User_SetMainActivity.lis) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("title", order.getTitle());
			row.put("time", order.getStarttime());
			row.put("money", order.getMoney());
			data.add(row);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, data, R.layout.order_user_item_list,
				new String[] { "title", "time", "money" },
				new int[] { R.id.user_order_titles, R.id.list_startime, R.id.user_order_money }));
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
