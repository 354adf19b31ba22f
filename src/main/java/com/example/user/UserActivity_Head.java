/*
 * Displays the user_head_img layout as a screen without a title bar, and its userclose view
 * finishes the activity.
 */
package com.example.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zhuzhu.R;

/**
 * 头像界面
 */
public class UserActivity_Head extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is called before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_head_img);
		findViewById(R.id.userclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
