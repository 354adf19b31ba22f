/*
 * Signs in as the guide 13800000003 and opens their order list from settings. It checks one order
 * row, opens that order's detail, and checks that the call button starts ACTION_CALL on the
 * order's contact number.
 */
package com.example.order_guide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.set.SetMainActivity;
import com.example.tr_order_detalis.Tr_Order_Detalis;
import com.example.zhuzhu.R;

import org.junit.Test;

public class OrderGuideListTest extends AppTest {
	/**
	 * Reads the text of one labelled view in a row built by the adapter.
	 */
	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The guide's orders, a tap opens the order, call dials its contact. */
	@Test
	public void tappedOrderOpensItsDetailAndCalls() {
		signIn(13800000003L);
		SetMainActivity settings = open(SetMainActivity.class);
		click(settings, R.id.set_my_order);
		Order_Guide_list orders = open(Order_Guide_list.class, nextStarted(settings));
		ListView list = (ListView) orders.findViewById(R.id.list);
		// This list's positions start at the first order: a count of 2 means two orders, and
		// position 1 is the second one, 遇龙河漂流.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("遇龙河漂流", shown(row, R.id.order_send_title));
		assertEquals("赵磊", shown(row, R.id.order_name));
		assertEquals("300", shown(row, R.id.list_order_money));

		// Clicking position 1 opens that order's detail. The phone shown there, 13900000002,
		// becomes the tel: URI of the call intent.
		list.performItemClick(row, 1, 1);
		Intent next = nextStarted(orders);
		assertEquals(Tr_Order_Detalis.class.getName(), next.getComponent().getClassName());
		Tr_Order_Detalis detail = open(Tr_Order_Detalis.class, next);
		assertEquals("赵磊", text(detail, R.id.tr_order_name));
		assertEquals("13900000002", text(detail, R.id.tr_order_phone));
		assertEquals("遇龙河漂流", text(detail, R.id.tr_order_title));
		click(detail, R.id.tr_order_btn);
		Intent call = nextStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}
}
