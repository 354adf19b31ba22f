/*
 * Checks the tour detail-and-pay screen, reached the way a user gets there: the 桂林 guide list,
 * then 王芳's tours, then the 漓江山水游 row. The helper follows the intent each screen starts, so the
 * detail opens with the extras the tours screen really sends and not with hand-built ones. The
 * test reads every field and the two picture URLs in the gallery. It then checks the extras of the
 * payment intent that the pay button starts.
 */
package com.example.gu_tr_pl_te;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.example.AppTest;
import com.example.list.guide.MainActivity_list_guide;
import com.example.paytest.BMOB_PAY_MainActivity;
import com.example.see_user.See_user_list_guide_travel;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;

public class Guide_tr_pl_list_detalis_payTest extends AppTest {
	/**
	 * Taps the row whose text view with this id shows the given text, and fails the test when no
	 * row matches. Adapter position 0 is never examined, and the tapped index is one less than the
	 * adapter position, so tapRow counts rows without that first entry: a match at adapter
	 * position 3 taps row 2.
	 */
	private static void tap(ListView list, int id, String text) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString())) {
				tapRow(list, i - 1);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The detail of 漓江山水游, reached from the guides of 桂林 through 王芳's tours. */
	private static Guide_tr_pl_list_detalis_pay detailOf漓江山水游() {
		MainActivity_list_guide guides = guidesIn("桂林", "13900000002");
		tap(listOf(guides, R.id.list_guide, 2), R.id.guide_list_guide_name, "王芳");
		// Each screen is opened from the intent the previous screen started, so the extras are the
		// app's own all along the path.
		See_user_list_guide_travel tours = open(See_user_list_guide_travel.class, nextStarted(guides));
		tap(listOf(tours, R.id.see_user_list_guide_travel, 2), R.id.see_user_list_item_travel_name, "漓江山水游");
		return open(Guide_tr_pl_list_detalis_pay.class, nextStarted(tours));
	}

	@Test
	public void showsTheTourAndItsPicturesAndPaysForIt() throws IOException {
		Guide_tr_pl_list_detalis_pay screen = detailOf漓江山水游();
		assertEquals("漓江山水游", text(screen, R.id.tr_name));
		assertEquals("500", text(screen, R.id.gu_tr_pl_money_name));
		assertEquals("阳朔西街酒店", text(screen, R.id.gu_tr_pl_main_hotel_name));
		assertEquals("啤酒鱼", text(screen, R.id.gu_tr_pl_food_main_name));
		assertEquals("游船", text(screen, R.id.gu_tr_pl_main_car_name));
		assertEquals("否", text(screen, R.id.gu_tr_pl_main_car));
		assertEquals("是", text(screen, R.id.gu_tr_pl_main_hotle));
		assertEquals("是", text(screen, R.id.gu_tr_pl_main_food));
		assertEquals("漓江竹筏", text(screen, R.id.gu_tr_pl_main_am));
		assertEquals("兴坪古镇", text(screen, R.id.gu_tr_pl_main_pm));
		assertEquals("遇龙河漂流", text(screen, R.id.gu_tr_pl_main_am_next));
		assertEquals("十里画廊", text(screen, R.id.gu_tr_pl_pm_next));
		SpinnerAdapter gallery = ((Gallery) screen.findViewById(R.id.gallery)).getAdapter();
		assertEquals(2, gallery.getCount());
		// Gallery items are full URLs on the test backend's address, so the expected values are
		// built from backend().url(). tour4 comes before tour1, the same order as the "url" extra
		// that the tours screen sends.
		assertEquals(backend().url() + "/images/tour4.png", gallery.getItem(0));
		assertEquals(backend().url() + "/images/tour1.png", gallery.getItem(1));

		click(screen, R.id.work_pay);
		Intent pay = nextStarted(screen);
		assertEquals(BMOB_PAY_MainActivity.class.getName(), pay.getComponent().getClassName());
		// The tour id 3 and the price 500 are int extras, and the guide's phone 13800000003 is a
		// long extra. A missing extra reads as the default 0 and fails these checks.
		assertEquals(3, pay.getIntExtra("id", 0));
		assertEquals("芳芳", pay.getStringExtra("alias"));
		assertEquals("漓江山水游", pay.getStringExtra("title"));
		assertEquals(500, pay.getIntExtra("moeny", 0));
		assertEquals("桂林", pay.getStringExtra("city"));
		assertEquals(13800000003L, pay.getLongExtra("pone", 0));
	}
}
