/*
 * Checks 王芳's tour list, reached from the 桂林 guide list. It covers the guide header, the tours and
 * their prices, and a refresh after a new tour is posted. It also checks the full set of extras
 * sent when a tour is tapped. The second test refreshes while the backend is down and expects the
 * rows already shown to stay.
 */
package com.example.see_user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.gu_tr_pl_te.Guide_tr_pl_list_detalis_pay;
import com.example.list.guide.MainActivity_list_guide;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;

public class See_user_list_guide_travelTest extends AppTest {
	/** 王芳's tours as the guide list of 桂林 opens them. */
	private static See_user_list_guide_travel toursOf王芳() {
		MainActivity_list_guide guides = guidesIn("桂林", "13900000002");
		ListView list = listOf(guides, R.id.list_guide, 2);
		tapRow(list, rowOf(list, R.id.guide_list_guide_name, "王芳"));
		return open(See_user_list_guide_travel.class, nextStarted(guides));
	}

	@Test
	public void showsTheGuideAndHerToursRefreshesAndOpensATour() throws IOException {
		See_user_list_guide_travel screen = toursOf王芳();
		assertEquals("王芳", text(screen, R.id.guide_name));
		assertEquals("29", text(screen, R.id.guide_ger));
		ListView list = listOf(screen, R.id.see_user_list_guide_travel, 2);
		assertEquals(2, rows(list));
		int row = rowOf(list, R.id.see_user_list_item_travel_name, "漓江山水游");
		// rowOf gives the tour index, so the price view is at adapter position row + 1.
		assertEquals("500", ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.see_user_list_item_travel_money)).getText().toString());
		// The tour posted for guide 13800000003 is what the refresh must pick up. It raises the
		// count from 2 to 3 and adds 夜游.
		post("addTourism", "guidepone=13800000003&moeny=88&title=夜游");
		pull(screen.findViewById(R.id.see_user_list_guide_travel));
		list = listOf(screen, R.id.see_user_list_guide_travel, 3);
		assertEquals(3, rows(list));
		rowOf(list, R.id.see_user_list_item_travel_name, "夜游");

		tapRow(list, rowOf(list, R.id.see_user_list_item_travel_name, "漓江山水游"));
		Intent next = nextStarted(screen);
		assertEquals(Guide_tr_pl_list_detalis_pay.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", 0));
		String images = backend().url() + "/images/";
		// The "url" extra joins the tour's image URLs, each followed by '&'. With tour4 and tour1
		// this gives images + "tour4.png&" + images + "tour1.png&", the order the detail screen's
		// gallery shows them in.
		assertEquals(images + "tour4.png&" + images + "tour1.png&", next.getStringExtra("url"));
		assertEquals("漓江山水游", next.getStringExtra("title"));
		assertEquals(500, next.getIntExtra("moeny", 0));
		assertEquals("否", next.getStringExtra("caryn"));
		assertEquals("游船", next.getStringExtra("car"));
		assertEquals("漓江竹筏", next.getStringExtra("am"));
		assertEquals("十里画廊", next.getStringExtra("twopm"));
		// The guide's phone is sent as a long extra, and id and price as int extras. Missing
		// extras read as 0 and fail.
		assertEquals(13800000003L, next.getLongExtra("pone", 0));
		assertEquals("桂林", next.getStringExtra("citys"));
		assertEquals("芳芳", next.getStringExtra("alias"));
	}

	@Test
	public void refreshWithServerDownKeepsTheListShown() throws IOException {
		See_user_list_guide_travel screen = toursOf王芳();
		listOf(screen, R.id.see_user_list_guide_travel, 2);
		// Only the refresh runs while the server is down. The count is checked again afterwards at
		// 2, so a failed refresh must leave the earlier rows in place.
		whileServerDown(() -> pull(screen.findViewById(R.id.see_user_list_guide_travel)));
		assertEquals(2, rows(listOf(screen, R.id.see_user_list_guide_travel, 2)));
	}
}
