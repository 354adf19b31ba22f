package com.example.service_money;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.AppTest;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class GuideMoneyUserTest extends AppTest {
	@Test
	public void opensFromTouristSettingsAndCloses() {
		signIn(TOURIST);
		User_SetMainActivity settings = open(User_SetMainActivity.class);
		click(settings, R.id.set_money);
		Guide_money_User note = open(Guide_money_User.class, nextStarted(settings));
		assertFalse(settings.isFinishing());
		click(note, R.id.close);
		assertTrue(note.isFinishing());
	}
}
