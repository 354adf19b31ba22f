/*
 * Tests a signed-in guide's tour list, opened from settings. It lists the guide's two seeded tours
 * by name and amount, its add button starts the first form step, and tapping a row passes that
 * tour's id, phone, and car, hotel and food flags and names to the delete screen.
 */
package com.example.gu_tr_pl_te;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class GuideTrPlListTest extends AppTest {
	private static String row(ListView list, int index) {
		// Adapter position index + 1 skips the list's header row.
		View row = list.getAdapter().getView(index + 1, null, list);
		return ((TextView) row.findViewById(R.id.gu_tr_pl_itme_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.gu_tr_pl_itme_money)).getText();
	}

	@Test
	public void listsMyToursAddsAndOpensOne() {
		signIn(GUIDE);
		SetMainActivity settings = open(SetMainActivity.class);
		click(settings, R.id.set_guide_travel);
		Guide_tr_pl_list tours = open(Guide_tr_pl_list.class, nextStarted(settings));
		ListView list = listOf(tours, R.id.list_gu_tr_del, 2);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("故宫一日游 300", row(list, 0));
		assertEquals("长城徒步 450", row(list, 1));

		click(tours, R.id.list_add);
		assertEquals(Guide_tr_pl_list_text1.class.getName(), nextStarted(tours).getComponent().getClassName());

		// Data row 1 is the second seeded tour, whose id is 2.
		tapRow(list, 1);
		Intent tour = nextStarted(tours);
		assertEquals(Guide_tr_pl_list_detalis_del.class.getName(), tour.getComponent().getClassName());
		assertEquals(2, tour.getIntExtra("id", 0));
		assertEquals(GUIDE, tour.getLongExtra("pone", 0));
		assertEquals("是 否 是", tour.getStringExtra("caryn") + " " + tour.getStringExtra("hotelyn") + " " + tour.getStringExtra("foodyn"));
		assertEquals("大巴 长城脚下客栈 农家菜", tour.getStringExtra("car") + " " + tour.getStringExtra("hotel") + " " + tour.getStringExtra("food"));
	}
}
