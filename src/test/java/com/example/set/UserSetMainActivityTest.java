/*
 * Covers the tourist settings screen: my data with head2.png, the orders and about buttons, close,
 * the pen button to the head screen, and sign-out. It also checks the toasts for an unknown user
 * and for a server that is down. My data, the pen and sign-out each finish the screen, so a fresh
 * one is opened after each.
 */
package com.example.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.AppTest;
import com.example.login.first_layout;
import com.example.order_user.Order_User_list;
import com.example.user.UserActivity;
import com.example.user.UserActivity_Head;
import com.example.zhuzhu.R;

import org.junit.Test;

public class UserSetMainActivityTest extends AppTest {
	/**
	 * Clicks a button and returns the class name of the screen it started.
	 */
	private static String next(Activity screen, int button) {
		click(screen, button);
		return nextStarted(screen).getComponent().getClassName();
	}

	@Test
	public void myDataMyOrdersCloseAndSignOut() {
		signIn(TOURIST);
		User_SetMainActivity screen = open(User_SetMainActivity.class);
		// The head image is waited for before my data is tapped. The intent is then expected to
		// carry head2.png.
		waitForHead(screen, R.id.guide_usersetss_img);
		click(screen, R.id.user_set_my_data);
		Intent data = nextStarted(screen);
		assertEquals(UserActivity.class.getName(), data.getComponent().getClassName());
		assertEquals("head2.png", data.getStringExtra("imagePath"));
		assertTrue(screen.isFinishing());

		screen = open(User_SetMainActivity.class);
		assertEquals("陈静", text(screen, R.id.user_name));
		assertEquals(Order_User_list.class.getName(), next(screen, R.id.user_set_order));
		assertEquals(About_App.class.getName(), next(screen, R.id.user_set_about_app));
		click(screen, R.id.setclose);
		assertTrue(screen.isFinishing());

		screen = open(User_SetMainActivity.class);
		assertEquals(UserActivity_Head.class.getName(), next(screen, R.id.pen));
		assertTrue(screen.isFinishing());

		screen = open(User_SetMainActivity.class);
		assertEquals(first_layout.class.getName(), next(screen, R.id.force_offline));
		SharedPreferences login = context().getSharedPreferences("login", Context.MODE_PRIVATE);
		// Unlike the guide screen's check of one key, the tourist sign-out must leave the "login"
		// preferences with no entries at all.
		assertTrue(login.getAll().isEmpty());
	}

	@Test
	public void unknownUserAndServerDownShowToasts() throws Exception {
		signIn(13700000000L);
		User_SetMainActivity screen = open(User_SetMainActivity.class);
		// The unknown phone 13700000000 gets "查询失败" from my data.
		assertEquals("查询失败", toastAfter(() -> click(screen, R.id.user_set_my_data)));
		signIn(TOURIST);
		User_SetMainActivity tourist = open(User_SetMainActivity.class);
		whileServerDown(() -> assertEquals("URL验证失败", toastAfter(() -> click(tourist, R.id.user_set_order))));
		// A failed order load with the server down shows a toast and leaves the settings screen
		// open.
		assertFalse(tourist.isFinishing());
	}
}
