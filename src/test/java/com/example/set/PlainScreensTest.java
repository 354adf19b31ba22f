/*
 * Three buttons on the tourist settings screen must each start their screen, and each screen's
 * close button must finish it. The same settings screen is used for all three buttons in turn.
 */
package com.example.set;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.AppTest;
import com.example.service_money.Guide_money_User;
import com.example.user.UserActivity_Head;
import com.example.zhuzhu.R;

import org.junit.Test;

/** About, the part-time note and the head screen open from the settings screens and close. */
public class PlainScreensTest extends AppTest {
	/**
	 * Clicks the button, opens the screen it started from that intent, clicks the given close id
	 * and asserts the screen is finishing. T lets the opened screen keep its own type.
	 */
	private static <T extends Activity> void opensAndCloses(Activity settings, int button, Class<T> screen, int close) {
		click(settings, button);
		T opened = open(screen, nextStarted(settings));
		click(opened, close);
		assertTrue(opened.isFinishing());
	}

	@Test
	public void openFromSettingsAndClose() {
		signIn(TOURIST);
		User_SetMainActivity tourist = open(User_SetMainActivity.class);
		opensAndCloses(tourist, R.id.user_set_about_app, About_App.class, R.id.about_us_close);
		opensAndCloses(tourist, R.id.set_money, Guide_money_User.class, R.id.close);
		opensAndCloses(tourist, R.id.pen, UserActivity_Head.class, R.id.userclose);
	}
}
