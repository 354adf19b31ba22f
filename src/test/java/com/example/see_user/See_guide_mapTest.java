/*
 * Opens the 桂林 guide map with the device placed near the city's guides. It checks each marker's
 * icon and position and the text in 王芳's info window. It checks the tours intent the info window
 * starts and the static tour list that the same click fills. It also checks the publish button's
 * intent to the address screen. The second test clicks the same info window while the backend is
 * down and expects a failure toast.
 */
package com.example.see_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.address.guide_Address;
import com.example.entity.tourarrangement;
import com.example.zhuzhu.R;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class See_guide_mapTest extends AppTest {
	/**
	 * Markers are looked up by guide phone; this is 王芳's.
	 */
	private static final long WANG_FANG = 13800000003L;

	/**
	 * The device position. It also returns unchanged as the Latitude and Longitude extras of the
	 * publish intent.
	 */
	private static final double LATITUDE = 25.278, LONGITUDE = 110.292;

	/** The map of 桂林 from the launcher, the device near the city's guides. */
	private static See_guide_map mapOf桂林() {
		devicePosition(LATITUDE, LONGITUDE);
		return mapOf("桂林", "13900000002");
	}

	/** Taps the guide's marker and returns the info window it opens. */
	private static View infoWindowOf(See_guide_map map, long phone) {
		// After the marker click, the info window is taken to be the first child of the map view
		// that contains a locationName view. The test fails if none is found.
		markerOf(map, phone).performClick();
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		for (int i = 0; i < mapView.getChildCount(); i++) {
			if (mapView.getChildAt(i).findViewById(R.id.locationName) != null) {
				return mapView.getChildAt(i);
			}
		}
		throw new AssertionError("no info window");
	}

	private static int iconOf(View marker) {
		// Robolectric's shadow records the resource a drawable was created from, so the icon can
		// be compared with R.drawable ids. The marker must be an ImageView.
		return shadowOf(((ImageView) marker).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsGuidesWhoseInfoWindowOpensTheirToursAndPublishOpensTheAddress() {
		See_guide_map map = mapOf桂林();
		assertEquals(R.drawable.cook_woman, iconOf(markerOf(map, WANG_FANG)));
		assertEquals(R.drawable.cook_man, iconOf(markerOf(map, 13800000004L)));
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		for (long phone : new long[] { WANG_FANG, 13800000004L }) {
			View marker = markerOf(map, phone);
			// Each marker's translation must lie strictly between 0 and the map view's width or
			// height, so both guides near the device position are placed inside the visible map.
			assertTrue(marker.getTranslationX() > 0 && marker.getTranslationX() < mapView.getWidth());
			assertTrue(marker.getTranslationY() > 0 && marker.getTranslationY() < mapView.getHeight());
		}

		View info = infoWindowOf(map, WANG_FANG);
		assertEquals("姓名 :王芳", ((TextView) info.findViewById(R.id.locationName)).getText().toString());
		assertEquals("年龄  :29", ((TextView) info.findViewById(R.id.locationTips)).getText().toString());
		info.performClick();
		Intent next = nextStarted(map);
		assertEquals(See_user_list_guide_travel.class.getName(), next.getComponent().getClassName());
		assertEquals(WANG_FANG, next.getLongExtra("userpone", 0));
		assertEquals("王芳", next.getStringExtra("name"));
		assertEquals(29, next.getIntExtra("age", 0));
		assertEquals("head3.png", next.getStringExtra("head"));
		assertEquals("桂林", next.getStringExtra("citys"));
		// The info window click also fills the static See_guide_map.tou with the guide's tours, in
		// this order. Being static, the list is read here after the screen has moved on.
		assertEquals(List.of("漓江山水游", "阳朔骑行"), See_guide_map.tou.stream().map(tourarrangement::getTitle).collect(Collectors.toList()));

		click(map, R.id.ll_fabu);
		next = nextStarted(map);
		assertEquals(guide_Address.class.getName(), next.getComponent().getClassName());
		assertEquals("桂林", next.getStringExtra("citys"));
		assertEquals(LATITUDE, next.getDoubleExtra("Latitude", 0), 0);
		assertEquals(LONGITUDE, next.getDoubleExtra("Longitude", 0), 0);
	}

	@Test
	public void infoWindowWithServerDownSaysTheLinkFailed() throws IOException {
		See_guide_map map = mapOf桂林();
		View info = infoWindowOf(map, WANG_FANG);
		String[] toast = new String[1];
		// The toast is stored in a one-element array because a lambda cannot assign a local
		// variable. It is checked after the server is back.
		whileServerDown(() -> toast[0] = toastAfter(info::performClick));
		assertEquals("网络链接失败", toast[0]);
	}
}
