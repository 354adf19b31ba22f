/*
 * Tapping next_1 opens Guide_tr_pl_list_text2 and closes this screen.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.example.zhuzhu.R;

public class Guide_tr_pl_list_text1 extends Activity{

	private RelativeLayout next_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gu_tr_pl_main1);
		
		next_1 = (RelativeLayout) Guide_tr_pl_list_text1.this.findViewById(R.id.next_1);
		
		next_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Guide_tr_pl_list_text1.this,Guide_tr_pl_list_text2.class);
				startActivity(intent);
				// The transition override is called right after startActivity so that it applies
				// to that switch, fading the new screen in; finishing means Back will not return
				// here.
				Guide_tr_pl_list_text1.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				Guide_tr_pl_list_text1.this.finish();
			}
		});
		
	}
}
