package com.example.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;
import com.example.AppTest;
import com.example.entity.Users;
import com.example.see_user.See_guide_map;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;

public class guide_AddressTest extends AppTest {
	private static final double LONGITUDE = 110.3, LATITUDE = 25.3;

	/** The map as the guide list sends it a position and city. */
	private static Intent map() {
		return new Intent(context(), See_guide_map.class).putExtra("Longitude", LONGITUDE).putExtra("Latitude", LATITUDE).putExtra("citys", "桂林");
	}

	/** The address screen as the map's publish button opens it. */
	private static guide_Address addressScreen() {
		See_guide_map map = open(See_guide_map.class, map());
		click(map, R.id.ll_fabu);
		return open(guide_Address.class, nextStarted(map));
	}

	@Test
	public void publishesThePositionAndTheMapShowsTheGuideThere() {
		signIn(GUIDE_WITHOUT_TOURS);
		guide_Address screen = addressScreen();
		assertEquals("桂林", text(screen, R.id.user_city));
		assertEquals(LONGITUDE + "," + LATITUDE, text(screen, R.id.send_guide_address));
		assertEquals("发布成功", toastAfter(() -> click(screen, R.id.send_work_ok)));
		assertTrue(screen.isFinishing());

		See_guide_map map = open(See_guide_map.class, map());
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		waitFor(() -> {
			for (int i = 0; i < mapView.getChildCount(); i++) {
				View child = mapView.getChildAt(i);
				if (child.getTag() instanceof Marker) {
					Marker marker = (Marker) child.getTag();
					if (((Users) marker.getExtraInfo().getSerializable("Overlayinfo")).getPhone() == GUIDE_WITHOUT_TOURS
							&& marker.getPosition().latitude == LATITUDE && marker.getPosition().longitude == LONGITUDE) {
						// the map is centred on the position it was given, so the marker sits in the middle
						assertEquals(mapView.getWidth() / 2, child.getTranslationX(), 1);
						assertEquals(mapView.getHeight() / 2, child.getTranslationY(), 1);
						return true;
					}
				}
			}
			return false;
		});
	}

	@Test
	public void failedAnswerAndServerDownAreSaidAndKeepTheScreen() throws IOException {
		guide_Address notSignedIn = addressScreen();
		assertEquals("发布失败", toastAfter(() -> click(notSignedIn, R.id.send_work_ok)));
		assertFalse(notSignedIn.isFinishing());

		signIn(GUIDE_WITHOUT_TOURS);
		guide_Address screen = addressScreen();
		String[] toast = new String[1];
		whileServerDown(() -> toast[0] = toastAfter(() -> click(screen, R.id.send_work_ok)));
		assertEquals("服务器连接失败", toast[0]);
		assertFalse(screen.isFinishing());
	}
}
