/*
 * Lists a guide's orders from the static SetMainActivity.lis, which the settings screen fills
 * before opening this one, so that list must be ready first. Each order becomes a map row bound to
 * three text views. Clicking a row opens that order's details with its contact name, phone and
 * title.
 */
package com.example.order_guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.entity.lives;
import com.example.set.SetMainActivity;
import com.example.tr_order_detalis.Tr_Order_Detalis;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导游的订单列表，数据由设置界面查询后放在 SetMainActivity.lis
 */
public class Order_Guide_list extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_guide_list);
		// The click handler reads this same list object later, so row positions map straight onto
		// orders.
		final List<lives> orders = SetMainActivity.lis;
		// SimpleAdapter binds by key: name, title and money go to the three view ids listed below,
		// in the same order.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (lives order : orders) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", order.getContactname());
			row.put("title", order.getTitle());
			// money is stored as an Integer; SimpleAdapter puts its string form into the text
			// view.
			row.put("money", order.getMoney());
			data.add(row);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, data, R.layout.order_guide_item_list,
				new String[] { "name", "title", "money" },
				new int[] { R.id.order_name, R.id.order_send_title, R.id.list_order_money }));
		// 点击订单查看详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lives order = orders.get(position);
				Intent intent = new Intent(Order_Guide_list.this, Tr_Order_Detalis.class);
				intent.putExtra("username", order.getContactname());
				// Sent as a String rather than a long, so the details screen must read it with
				// getStringExtra.
				intent.putExtra("phone", String.valueOf(order.getContactphone()));
				intent.putExtra("title", order.getTitle());
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
