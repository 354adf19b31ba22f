package com.example.alltravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.see_user.See_user_guide_detalis;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MainActivity_list_alltravelTest extends AppTest {
	/** The data row of the list whose title is the given one. */
	private static int rowOf(ListView list, String title) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.all_travel_name);
			if (title.equals(name.getText().toString())) {
				return i - 1;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Changes the back-end's data as another user's screens would. */
	private static void post(String servlet, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + "/Ball_Servets/servlet/" + servlet).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Drags the list down from its top and lets go, as a user pulls it to refresh; waits for the refresh to end. */
	private static void pull(PullToRefreshListView view) {
		int[] ys = {5, 40, 60, 1500, 1500};
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		assertTrue("refresh started", view.isRefreshing());
		waitFor(() -> !view.isRefreshing());
	}

	@Test
	public void refreshedToursOpenTheGuideAndTourAndTheMenuOpensSettings() throws IOException {
		MainActivity_list_alltravel screen = open(MainActivity_list_alltravel.class);
		listOf(screen, R.id.list_youke, 1);
		post("addTourism", "guidepone=13800000002&moeny=99&title=胡同游");
		pull(screen.findViewById(R.id.list_youke));
		ListView list = listOf(screen, R.id.list_youke, 6);
		assertEquals(6, rows(list));
		int row = rowOf(list, "长城徒步");
		assertEquals("450", ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.all_travel_money)).getText().toString());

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
	public void refreshWithServerDownKeepsTheListShown() throws IOException {
		MainActivity_list_alltravel screen = open(MainActivity_list_alltravel.class);
		int shown = rows(listOf(screen, R.id.list_youke, 1));
		whileServerDown(() -> pull(screen.findViewById(R.id.list_youke)));
		assertEquals(shown, rows(listOf(screen, R.id.list_youke, 1)));
	}
}
