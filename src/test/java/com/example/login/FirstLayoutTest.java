/*
 * Drives the launcher screen. It signs in as a tourist or as a guide, uses the find-guides button
 * with and without location permission, and checks what is stored in the "login" shared
 * preferences. launcher takes a phone, a city and the id of the button to press. The intent it
 * starts is then followed into the settings screens to see the signed-in name.
 */
package com.example.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.AppTest;
import com.example.alltravel.MainActivity_list_alltravel;
import com.example.list.guide.MainActivity_list_guide;
import com.example.set.SetMainActivity;
import com.example.set.User_SetMainActivity;
import com.example.user.UserActivity;
import com.example.zhuzhu.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirstLayoutTest extends AppTest {
	/**
	 * Reads the stored login data straight from preferences, so the tests check what was persisted
	 * and not only what a screen shows.
	 */
	private static SharedPreferences login() {
		return context().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void touristSignsInAndSettingsShowTheirName() {
		Intent next = nextStarted(launcher("13900000001", "", R.id.btn_login));
		assertEquals(MainActivity_list_alltravel.class.getName(), next.getComponent().getClassName());
		assertEquals(TOURIST, login().getLong("ipone", 0));
		MainActivity_list_alltravel tours = open(MainActivity_list_alltravel.class, next);
		click(tours, R.id.caidann);
		assertEquals("陈静", text(open(User_SetMainActivity.class, nextStarted(tours)), R.id.user_name));
	}

	@Test
	public void findGuidesPassesTheCityAndThePositionOnlyWhenAllowed() {
		// The position set here comes back unchanged as the Latitude and Longitude extras. After
		// coarse location is denied, both extras are absent, not merely 0.
		devicePosition(25.3, 110.3);
		Intent next = nextStarted(launcher("13900000001", "桂林", R.id.btn_start_guide));
		assertEquals(MainActivity_list_guide.class.getName(), next.getComponent().getClassName());
		assertEquals("桂林", next.getStringExtra("citys"));
		assertEquals(25.3, next.getDoubleExtra("Latitude", 0), 0);
		assertEquals(110.3, next.getDoubleExtra("Longitude", 0), 0);

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		next = nextStarted(launcher("13900000001", "桂林", R.id.btn_start_guide));
		assertFalse(next.hasExtra("Latitude") || next.hasExtra("Longitude"));
	}

	@Test
	public void guideSignsInAndTheLauncherStaysUnderTheirScreens() {
		first_layout launcher = launcher("13800000001", "", R.id.in_guide);
		Intent next = nextStarted(launcher);
		assertEquals(GUIDE, login().getLong("ipone", 0));
		SetMainActivity settings = open(SetMainActivity.class, next);
		assertEquals("张伟", text(settings, R.id.user_name));
		click(settings, R.id.set_my_data);
		UserActivity data = open(UserActivity.class, nextStarted(settings));
		click(data, R.id.userclose);
		// Closing my data finishes both it and the settings screen, while the launcher under them
		// stays open.
		assertTrue(settings.isFinishing() && data.isFinishing());
		assertFalse(launcher.isFinishing());

		// The same intent opens a second settings screen for the sign-out check.
		// FLAG_ACTIVITY_CLEAR_TOP on the intent back to first_layout clears the screens above the
		// launcher instead of stacking a new one.
		settings = open(SetMainActivity.class, next);
		click(settings, R.id.force_offline);
		Intent out = nextStarted(settings);
		assertEquals(first_layout.class.getName(), out.getComponent().getClassName());
		assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void unknownPhoneOrServerDownSavesNoNameAndGoesOn() throws IOException {
		nextStarted(launcher("13800000001", "", R.id.in_guide));
		// The unknown phone 13700000000 still moves on to the guide settings screen but leaves no
		// name stored.
		Intent next = nextStarted(launcher("13700000000", "", R.id.in_guide));
		assertEquals(SetMainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(login().getString("name", null));
		// With the server down, sign-in still proceeds to the all-tours list. It stores no name,
		// and the stored phone ends as GUIDE.
		whileServerDown(() -> assertEquals(MainActivity_list_alltravel.class.getName(),
				nextStarted(launcher("13800000001", "", R.id.btn_login)).getComponent().getClassName()));
		assertNull(login().getString("name", null));
		assertEquals(GUIDE, login().getLong("ipone", 0));
	}

	@Test
	public void emptyPhoneSavesNothing() {
		// An empty phone stops at a toast, so ipone keeps the default 0.
		assertEquals("手机号不能为空", toastAfter(() -> launcher("", "北京", R.id.btn_login)));
		assertEquals(0, login().getLong("ipone", 0));
	}
}
