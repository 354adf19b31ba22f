package com.example.list.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.login.first_layout;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_list_guide_travel;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MainActivity_list_guideTest extends AppTest {
	/** The guide list as signing in with "find guides" in 桂林 opens it. */
	private static MainActivity_list_guide guidesIn桂林() {
		first_layout signIn = open(first_layout.class);
		((EditText) signIn.findViewById(R.id.et_phone)).setText("13900000002");
		((EditText) signIn.findViewById(R.id.user_city)).setText("桂林");
		click(signIn, R.id.btn_start_guide);
		return open(MainActivity_list_guide.class, nextStarted(signIn));
	}

	private static int rowOf(ListView list, String name) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.guide_list_guide_name)).getText().toString())) {
				return i - 1;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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

	/** Changes the back-end's data as another user's screens would. */
	private static void post(String servlet, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + "/Ball_Servets/servlet/" + servlet).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void listsTheCitysGuidesRefreshesAndOpensToursAndMap() throws IOException {
		MainActivity_list_guide screen = guidesIn桂林();
		ListView list = listOf(screen, R.id.list_guide, 2);
		assertEquals(2, rows(list));
		post("addUseradder", "pone=13800000002&latitude=25.28&longitude=110.29&city=桂林");
		pull(screen.findViewById(R.id.list_guide));
		list = listOf(screen, R.id.list_guide, 3);
		assertEquals(3, rows(list));
		rowOf(list, "李娜");
		int row = rowOf(list, "王芳");
		assertEquals("29", ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.guide_list_guide_age)).getText().toString());

		tapRow(list, row);
		Intent next = nextStarted(screen);
		assertEquals(See_user_list_guide_travel.class.getName(), next.getComponent().getClassName());
		assertEquals("王芳", next.getStringExtra("name"));
		assertEquals(29, next.getIntExtra("age", 0));
		assertEquals(13800000003L, next.getLongExtra("userpone", 0));
		assertEquals("head3.png", next.getStringExtra("head"));
		assertEquals("芳芳", next.getStringExtra("alias"));
		assertEquals("桂林", next.getStringExtra("citys"));

		click(screen, R.id.add_map);
		next = nextStarted(screen);
		assertEquals(See_guide_map.class.getName(), next.getComponent().getClassName());
		assertEquals("桂林", next.getStringExtra("citys"));
	}

	@Test
	public void withServerDownTheListStaysShown() throws IOException {
		MainActivity_list_guide screen = guidesIn桂林();
		listOf(screen, R.id.list_guide, 2);
		whileServerDown(() -> {
			pull(screen.findViewById(R.id.list_guide));
			listOf(guidesIn桂林(), R.id.list_guide, 0);
		});
		assertEquals(2, rows(listOf(screen, R.id.list_guide, 2)));
	}
}
