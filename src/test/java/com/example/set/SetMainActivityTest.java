/*
 * Covers the guide settings screen: the my-data intent with the head image name, the orders and
 * tours buttons, close, and sign-out resetting the stored phone. It also checks the toasts shown
 * when the server is down or the guide is unknown.
 */
package com.example.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.example.AppTest;
import com.example.gu_tr_pl_te.Guide_tr_pl_list;
import com.example.login.first_layout;
import com.example.order_guide.Order_Guide_list;
import com.example.user.UserActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class SetMainActivityTest extends AppTest {
	/**
	 * Clicks a button and returns the class name of the screen it started, for checks that need
	 * only the target.
	 */
	private static String next(SetMainActivity screen, int button) {
		click(screen, button);
		return nextStarted(screen).getComponent().getClassName();
	}

	@Test
	public void myDataOrdersToursCloseAndSignOut() {
		signIn(GUIDE);
		SetMainActivity screen = open(SetMainActivity.class);
		// The head image is waited for before my data is tapped. The intent is then expected to
		// carry this guide's image name, head1.png.
		waitForHead(screen, R.id.guide_user_img);
		click(screen, R.id.set_my_data);
		Intent data = nextStarted(screen);
		assertEquals(UserActivity.class.getName(), data.getComponent().getClassName());
		assertEquals("head1.png", data.getStringExtra("imagePath"));
		// My data finishes the settings screen, so a fresh screen is opened for each later group
		// of checks.
		assertTrue(screen.isFinishing());

		screen = open(SetMainActivity.class);
		assertEquals("张伟", text(screen, R.id.user_name));
		assertEquals(Order_Guide_list.class.getName(), next(screen, R.id.set_my_order));
		assertEquals(Guide_tr_pl_list.class.getName(), next(screen, R.id.set_guide_travel));

		screen = open(SetMainActivity.class);
		click(screen, R.id.setclose);
		assertTrue(screen.isFinishing());

		screen = open(SetMainActivity.class);
		assertEquals(first_layout.class.getName(), next(screen, R.id.force_offline));
		// After sign-out, the stored phone reads as the default 0.
		assertEquals(0, context().getSharedPreferences("login", Context.MODE_PRIVATE).getLong("ipone", 0));
	}

	@Test
	public void serverDownAndUnknownGuideShowToasts() throws Exception {
		signIn(GUIDE);
		SetMainActivity screen = open(SetMainActivity.class);
		// With the server down, the order button shows "URL验证失败". For the unknown guide
		// 13700000000, my data shows "查询失败".
		whileServerDown(() -> assertEquals("URL验证失败", toastAfter(() -> click(screen, R.id.set_my_order))));
		signIn(13700000000L);
		SetMainActivity unknown = open(SetMainActivity.class);
		assertEquals("查询失败", toastAfter(() -> click(unknown, R.id.set_my_data)));
	}
}
