package com.example.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.AppTest;
import com.example.zhuzhu.R;

import org.junit.Test;

public class AboutAppTest extends AppTest {
	@Test
	public void opensFromSettingsAndCloses() {
		signIn(GUIDE);
		SetMainActivity settings = open(SetMainActivity.class);
		click(settings, R.id.set_about_app);
		About_App about = open(About_App.class, nextStarted(settings));
		assertFalse(settings.isFinishing());
		click(about, R.id.about_us_close);
		assertTrue(about.isFinishing());
	}
}
