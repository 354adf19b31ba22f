/*
 * Displays the set_about_app layout as a screen without a title bar, and its about_us_close view
 * finishes the activity.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zhuzhu.R;

/**
 * 关于App
 */
public class About_App extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because requesting a window feature once content
		// exists throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about_app);
		findViewById(R.id.about_us_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
