/*
 * Signs in as the tourist 13900000002, opens their orders from settings, checks each row's title,
 * start time and price in order, and checks that the close button finishes the screen.
 */
package com.example.order_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class OrderUserListTest extends AppTest {
	/**
	 * Joins the row's title, start time and price with single spaces, so one string comparison
	 * checks all three. This list's positions start at the first order, with no leading entry.
	 */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.user_order_titles)).getText() + " "
				+ ((TextView) row.findViewById(R.id.list_startime)).getText() + " "
				+ ((TextView) row.findViewById(R.id.user_order_money)).getText();
	}

	@Test
	public void listsTheTouristsOrders() {
		signIn(13900000002L);
		User_SetMainActivity settings = open(User_SetMainActivity.class);
		click(settings, R.id.user_set_order);
		Order_User_list orders = open(Order_User_list.class, nextStarted(settings));
		ListView list = (ListView) orders.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("漓江游船 2024-06-10 08:00 400", row(list, 0));
		assertEquals("遇龙河漂流 2024-06-11 09:00 300", row(list, 1));
		click(orders, R.id.close);
		assertTrue(orders.isFinishing());
	}
}
