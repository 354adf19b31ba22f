/*
 * Tests the guide's publish-position screen, which is opened from the map's publish button. A
 * successful publish shows the device position as longitude,latitude, finishes the screen, and a
 * freshly opened map shows that guide's marker at the centre. The second test checks that an
 * unknown phone and a stopped back-end each produce their own toast and leave the screen open.
 */
package com.example.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;
import com.example.AppTest;
import com.example.see_user.See_guide_map;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;

public class guide_AddressTest extends AppTest {
	/**
	 * The two values differ, so a swapped latitude and longitude would fail the position
	 * assertions below.
	 */
	private static final double LONGITUDE = 110.3, LATITUDE = 25.3;

	/** The address screen as the map's publish button opens it, the map reached from the launcher's "find guides" in 桂林. */
	private static guide_Address addressScreen(String phone) {
		devicePosition(LATITUDE, LONGITUDE);
		See_guide_map map = mapOf("桂林", phone);
		click(map, R.id.ll_fabu);
		return open(guide_Address.class, nextStarted(map));
	}

	@Test
	public void publishesThePositionAndTheMapShowsTheGuideThere() {
		guide_Address screen = addressScreen(String.valueOf(GUIDE_WITHOUT_TOURS));
		assertEquals("桂林", text(screen, R.id.user_city));
		// The field shows longitude first, e.g. 110.3,25.3.
		assertEquals(LONGITUDE + "," + LATITUDE, text(screen, R.id.send_guide_address));
		assertEquals("发布成功", toastAfter(() -> click(screen, R.id.send_work_ok)));
		assertTrue(screen.isFinishing());

		See_guide_map map = mapOf("桂林", String.valueOf(GUIDE_WITHOUT_TOURS));
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		View marker = markerOf(map, GUIDE_WITHOUT_TOURS);
		int markers = 0;
		// Only children tagged with a Marker are counted, so other views inside the map are
		// ignored.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			markers += mapView.getChildAt(i).getTag() instanceof Marker ? 1 : 0;
		}
		// the four guides with a position, each once, though a map was opened before
		assertEquals(4, markers);
		assertEquals(LATITUDE, ((Marker) marker.getTag()).getPosition().latitude, 0);
		assertEquals(LONGITUDE, ((Marker) marker.getTag()).getPosition().longitude, 0);
		// the map is centred on the position it was given, so the marker sits in the middle
		assertEquals(mapView.getWidth() / 2, marker.getTranslationX(), 1);
		assertEquals(mapView.getHeight() / 2, marker.getTranslationY(), 1);
	}

	@Test
	public void failedAnswerAndServerDownAreSaidAndKeepTheScreen() throws IOException {
		// A phone the back-end has no account for gets the failure toast instead of a publish.
		guide_Address unknown = addressScreen("13700000000");
		assertEquals("发布失败", toastAfter(() -> click(unknown, R.id.send_work_ok)));
		assertFalse(unknown.isFinishing());

		guide_Address screen = addressScreen(String.valueOf(GUIDE_WITHOUT_TOURS));
		String[] toast = new String[1];
		// The toast is captured inside the server-down action through the array and is checked
		// after the back-end has been restarted.
		whileServerDown(() -> toast[0] = toastAfter(() -> click(screen, R.id.send_work_ok)));
		assertEquals("服务器连接失败", toast[0]);
		assertFalse(screen.isFinishing());
	}
}
