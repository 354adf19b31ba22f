/*
 * Tests the tourist's all-tours list. A tour posted by another user appears after a
 * pull-to-refresh, a tapped row passes the guide's and the tour's details as extras to the guide
 * detail screen, and the menu opens the user settings. The second test checks that a city left
 * behind by the map survives a refresh, and that a refresh with the server down keeps the rows
 * already shown.
 */
package com.example.alltravel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_guide_detalis;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;

public class MainActivity_list_alltravelTest extends AppTest {
	@Test
	public void refreshedToursOpenTheGuideAndTourAndTheMenuOpensSettings() throws IOException {
		MainActivity_list_alltravel screen = open(MainActivity_list_alltravel.class);
		// This waits for the first load, so the pull below refreshes a list that is already
		// filled.
		listOf(screen, R.id.list_youke, 1);
		// A sixth tour is added straight at the back-end. The open screen shows it only after the
		// pull.
		post("addTourism", "guidepone=13800000002&moeny=99&title=胡同游");
		pull(screen.findViewById(R.id.list_youke));
		ListView list = listOf(screen, R.id.list_youke, 6);
		assertEquals(6, rows(list));
		// The row is found by its name, because its position after the refresh is not asserted.
		int row = rowOf(list, R.id.all_travel_name, "长城徒步");
		assertEquals("450", ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.all_travel_money)).getText().toString());

		// Tapping the row opens the guide detail screen. The guide's and the tour's fields all
		// travel as intent extras, which the assertions read back.
		tapRow(list, row);
		Intent next = nextStarted(screen);
		assertEquals(See_user_guide_detalis.class.getName(), next.getComponent().getClassName());
		assertEquals("张伟", next.getStringExtra("name"));
		assertEquals(32, next.getIntExtra("age", 0));
		assertEquals(GUIDE, next.getLongExtra("pone", 0));
		assertEquals("老张", next.getStringExtra("alias"));
		assertEquals("北京", next.getStringExtra("city"));
		assertEquals(2, next.getIntExtra("id", 0));
		assertEquals("长城徒步", next.getStringExtra("title"));
		assertEquals(450, next.getIntExtra("moeny", 0));
		assertEquals("大巴", next.getStringExtra("car"));
		assertEquals("八达岭长城", next.getStringExtra("am"));
		assertEquals("返回市区", next.getStringExtra("twopm"));

		click(screen, R.id.caidann);
		assertEquals(User_SetMainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void refreshKeepsTheMapsCityAndWithServerDownTheListShown() throws IOException {
		See_guide_map.city = "桂林"; // as the last map opened left it
		MainActivity_list_alltravel screen = open(MainActivity_list_alltravel.class);
		// With the city set, three rows are listed, fewer than the five the list shows without a
		// city.
		assertEquals(3, rows(listOf(screen, R.id.list_youke, 3)));
		pull(screen.findViewById(R.id.list_youke));
		assertEquals(3, rows(listOf(screen, R.id.list_youke, 3)));
		// The pull fails while the back-end is stopped, and the three rows from before stay
		// listed.
		whileServerDown(() -> pull(screen.findViewById(R.id.list_youke)));
		assertEquals(3, rows(listOf(screen, R.id.list_youke, 3)));
	}
}
