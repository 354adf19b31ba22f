/*
 * Edits the tourist's data screen as reached through settings. The first test checks the loaded
 * fields, saves a new name, age and remarks, and reopens the screen to see them, with gender
 * unchanged. The second test saves with an empty age, and then with the server down, and expects
 * the screen to stay open both times.
 */
package com.example.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.AppTest;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class UserActivityTest extends AppTest {
	/** Settings → my data, as the app opens it. */
	private static UserActivity myData() {
		User_SetMainActivity settings = open(User_SetMainActivity.class);
		waitForHead(settings, R.id.guide_usersetss_img);
		click(settings, R.id.user_set_my_data);
		return open(UserActivity.class, nextStarted(settings));
	}

	@Test
	public void showsTheUserAndSavesChanges() {
		signIn(TOURIST);
		UserActivity screen = myData();
		assertEquals("陈静", text(screen, R.id.user_name));
		assertEquals("24", text(screen, R.id.user_age));
		assertEquals("13900000001", text(screen, R.id.user_phone));
		assertEquals("女", text(screen, R.id.gender_btn));
		assertEquals("第一次来北京", text(screen, R.id.user_remarks));
		waitForHead(screen, R.id.guide_user_img1);

		type(screen, R.id.user_name, "陈晶");
		type(screen, R.id.user_age, "25");
		type(screen, R.id.user_remarks, "第二次来北京");
		click(screen, R.id.storage);
		// Saving finishes the screen only once it has completed, so the test waits for isFinishing
		// before reopening through settings.
		waitFor(screen::isFinishing);

		screen = myData();
		assertEquals("陈晶", text(screen, R.id.user_name));
		assertEquals("25", text(screen, R.id.user_age));
		assertEquals("女", text(screen, R.id.gender_btn));
		assertEquals("第二次来北京", text(screen, R.id.user_remarks));
	}

	@Test
	public void saveWithoutAgeOrWithServerDownStaysOpen() throws Exception {
		signIn(TOURIST);
		UserActivity screen = myData();
		type(screen, R.id.user_name, "陈晶");
		type(screen, R.id.user_age, "");
		// The toast text is not checked; only that the screen stays open without an age.
		toastAfter(() -> click(screen, R.id.storage));
		assertFalse(screen.isFinishing());
		type(screen, R.id.user_age, "25");
		// The age is valid again here, so the only reason left for the save to fail is the server
		// being down.
		whileServerDown(() -> toastAfter(() -> click(screen, R.id.storage)));
		assertFalse(screen.isFinishing());
	}
}
