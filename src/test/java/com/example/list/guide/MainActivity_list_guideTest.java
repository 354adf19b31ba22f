/*
 * Exercises a city's guide list. It covers the first load, a refresh after a new guide position is
 * posted to the backend, and the extras sent when a guide row or the map button is tapped. It also
 * covers the case where the backend is down and the case where it takes the request but never
 * answers.
 */
package com.example.list.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_list_guide_travel;
import com.example.zhuzhu.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.junit.Test;

public class MainActivity_list_guideTest extends AppTest {
	@Test
	public void listsTheCitysGuidesRefreshesAndOpensToursAndMap() throws IOException {
		MainActivity_list_guide screen = guidesIn("桂林", "13900000002");
		ListView list = listOf(screen, R.id.list_guide, 2);
		assertEquals(2, rows(list));
		// A third 桂林 guide position is posted between the two loads. The count changes from 2 to 3
		// only after the pull, so the refresh is what reloads the list from the backend.
		post("addUseradder", "pone=13800000002&latitude=25.28&longitude=110.29&city=桂林");
		pull(screen.findViewById(R.id.list_guide));
		list = listOf(screen, R.id.list_guide, 3);
		assertEquals(3, rows(list));
		rowOf(list, R.id.guide_list_guide_name, "李娜");
		int row = rowOf(list, R.id.guide_list_guide_name, "王芳");
		// rowOf gives the row index without the first adapter entry, so the age view is read at
		// adapter position row + 1.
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
		MainActivity_list_guide screen = guidesIn("桂林", "13900000002");
		listOf(screen, R.id.list_guide, 2);
		// While the server is down, a refresh on the open screen and a newly opened list (expected
		// with 0 rows) must both run without failing. Afterwards the first screen still has its 2
		// rows, so a failed refresh keeps what was already shown.
		whileServerDown(() -> {
			pull(screen.findViewById(R.id.list_guide));
			listOf(guidesIn("桂林", "13900000002"), R.id.list_guide, 0);
		});
		assertEquals(2, rows(listOf(screen, R.id.list_guide, 2)));
	}

	@Test
	public void closesBeforeTheListHasLoaded() throws IOException {
		int port = backend().getPort();
		// try-with-resources frees the port again when the block ends. An IOException from binding
		// is rethrown unchecked so that it fails the test.
		whileServerDown(() -> {
			// a server that takes the request and has not answered yet
			try (ServerSocket slow = new ServerSocket(port)) {
				MainActivity_list_guide screen = open(MainActivity_list_guide.class);
				click(screen, R.id.list_close);
				assertTrue(screen.isFinishing());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
