package com.example.user;

import static org.junit.Assert.assertTrue;

import com.example.AppTest;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class UserActivityHeadTest extends AppTest {
	@Test
	public void opensFromThePenAndCloses() {
		signIn(GUIDE);
		SetMainActivity settings = open(SetMainActivity.class);
		click(settings, R.id.pen);
		UserActivity_Head head = open(UserActivity_Head.class, nextStarted(settings));
		assertTrue(settings.isFinishing());
		click(head, R.id.userclose);
		assertTrue(head.isFinishing());
	}
}
