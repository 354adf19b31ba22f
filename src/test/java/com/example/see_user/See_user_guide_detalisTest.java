/*
 * Opens the guide-and-tour detail for 故宫一日游 from the all-tours list. It checks the guide's name,
 * age and gender, and the tour's price, transport, hotel, food and four activity slots. It then
 * checks the extras of the payment intent that the pay button starts.
 */
package com.example.see_user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.alltravel.MainActivity_list_alltravel;
import com.example.paytest.BMOB_PAY_MainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class See_user_guide_detalisTest extends AppTest {
	/** What the all-tours list sends when the tour with this title is tapped. */
	private static Intent fromAllTours(String title) {
		See_guide_map.city = null; // no map visited yet: the list loads every city's tours
		MainActivity_list_alltravel tours = open(MainActivity_list_alltravel.class);
		ListView list = listOf(tours, R.id.list_youke, 5);
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			if (title.equals(((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.all_travel_name)).getText().toString())) {
				tapRow(list, i);
				return nextStarted(tours);
			}
		}
		throw new AssertionError("no tour " + title);
	}

	@Test
	public void showsTheGuideAndTourAndPaysForIt() {
		See_user_guide_detalis screen = open(See_user_guide_detalis.class, fromAllTours("故宫一日游"));
		assertEquals("张伟", text(screen, R.id.guide_name));
		assertEquals("32", text(screen, R.id.guide_ger));
		assertEquals("男", text(screen, R.id.re_de_gender));
		assertEquals("故宫一日游", text(screen, R.id.tr_name));
		assertEquals("300", text(screen, R.id.gu_tr_pl_money_name));
		assertEquals("商务车", text(screen, R.id.gu_tr_pl_main_car_name));
		assertEquals("北京饭店", text(screen, R.id.gu_tr_pl_main_hotel_name));
		assertEquals("烤鸭", text(screen, R.id.gu_tr_pl_food_main_name));
		assertEquals("是", text(screen, R.id.gu_tr_pl_main_car));
		assertEquals("参观故宫", text(screen, R.id.gu_tr_pl_main_am));
		assertEquals("游览景山公园", text(screen, R.id.gu_tr_pl_main_pm));
		assertEquals("天坛祈年殿", text(screen, R.id.gu_tr_pl_main_am_next));
		assertEquals("前门大街", text(screen, R.id.gu_tr_pl_pm_next));

		click(screen, R.id.work_pay);
		Intent pay = nextStarted(screen);
		assertEquals(BMOB_PAY_MainActivity.class.getName(), pay.getComponent().getClassName());
		// Tour id 1 and price 300 are int extras, and the guide's phone GUIDE is a long extra. A
		// missing extra would read as 0 and fail.
		assertEquals(1, pay.getIntExtra("id", 0));
		assertEquals("老张", pay.getStringExtra("alias"));
		assertEquals("故宫一日游", pay.getStringExtra("title"));
		assertEquals(300, pay.getIntExtra("moeny", 0));
		assertEquals("北京", pay.getStringExtra("city"));
		assertEquals(GUIDE, pay.getLongExtra("pone", 0));
	}
}
