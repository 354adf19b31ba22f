/*
 * Checks the payment screen for 漓江山水游 at 500, opened from the all-tours list through the
 * guide-and-tour detail. It also checks the toast and status text the pay button shows for an
 * unpaid and for a paid answer. The answer is chosen through BmobPay.setPaidForTest.
 */
package com.example.paytest;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.bmob.pay.BmobPay;
import com.example.AppTest;
import com.example.alltravel.MainActivity_list_alltravel;
import com.example.see_user.See_user_guide_detalis;
import com.example.see_user.See_guide_map;
import com.example.zhuzhu.R;

import org.junit.After;
import org.junit.Test;

public class BMOB_PAY_MainActivityTest extends AppTest {
	/** The payment screen as the guide-and-tour detail opens it for 漓江山水游, reached from the all-tours list. */
	private static BMOB_PAY_MainActivity payScreen() {
		See_guide_map.city = null; // no map visited yet: the list loads every city's tours
		MainActivity_list_alltravel tours = open(MainActivity_list_alltravel.class);
		ListView list = listOf(tours, R.id.list_youke, 5);
		// Counts tours from the first one. The view for tour row is at adapter position row + 1
		// because position 0 is not a tour, and tapRow takes the tour index.
		int row = 0;
		while (!"漓江山水游".equals(((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.all_travel_name)).getText().toString())) {
			row++;
		}
		tapRow(list, row);
		See_user_guide_detalis detail = open(See_user_guide_detalis.class, nextStarted(tours));
		click(detail, R.id.work_pay);
		return open(BMOB_PAY_MainActivity.class, nextStarted(detail));
	}

	/**
	 * setPaidForTest is static, so the paid answer is reset after every test and one test's
	 * setting cannot reach the next.
	 */
	@After
	public void unpaid() {
		BmobPay.setPaidForTest(false);
	}

	@Test
	public void showsTheTourAndSaysItIsUnpaid() {
		BMOB_PAY_MainActivity screen = payScreen();
		assertEquals("漓江山水游", text(screen, R.id.title));
		assertEquals("500", text(screen, R.id.price));
		assertEquals("支付失败", toastAfter(() -> click(screen, R.id.bmob_pay)));
		assertEquals("支付失败：未支付", text(screen, R.id.status_txt));
	}

	@Test
	public void aPaidAnswerSaysSo() {
		BMOB_PAY_MainActivity screen = payScreen();
		// Set after the screen has opened and just before the click, so it decides the answer for
		// this payment.
		BmobPay.setPaidForTest(true);
		assertEquals("支付成功", toastAfter(() -> click(screen, R.id.bmob_pay)));
		assertEquals("支付成功", text(screen, R.id.status_txt));
	}
}
