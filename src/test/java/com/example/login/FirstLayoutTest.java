package com.example.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.example.AppTest;
import com.example.alltravel.MainActivity_list_alltravel;
import com.example.list.guide.MainActivity_list_guide;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

public class FirstLayoutTest extends AppTest {
	private first_layout signIn(String phone, String city, int button) {
		first_layout screen = open(first_layout.class);
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.user_city)).setText(city);
		click(screen, button);
		return screen;
	}

	private static long savedPhone() {
		return context().getSharedPreferences("login", Context.MODE_PRIVATE).getLong("ipone", 0);
	}

	@Test
	public void touristSignsInToAllTours() {
		Intent next = nextStarted(signIn("13900000001", "", R.id.btn_login));
		assertEquals(MainActivity_list_alltravel.class.getName(), next.getComponent().getClassName());
		assertEquals(TOURIST, savedPhone());
	}

	@Test
	public void findGuidesPassesTheCity() {
		Intent next = nextStarted(signIn("13900000001", "桂林", R.id.btn_start_guide));
		assertEquals(MainActivity_list_guide.class.getName(), next.getComponent().getClassName());
		assertEquals("桂林", next.getStringExtra("citys"));
	}

	@Test
	public void guideSignsInToGuideSettings() {
		Intent next = nextStarted(signIn("13800000001", "", R.id.in_guide));
		assertEquals(SetMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(GUIDE, savedPhone());
	}

	@Test
	public void emptyPhoneSavesNothing() {
		assertEquals("手机号不能为空", toastAfter(() -> signIn("", "北京", R.id.btn_login)));
		assertEquals(0, savedPhone());
	}
}
