/*
 * Shows a guide and a trip from intent extras and, on pay, forwards the order to the payment
 * screen. Text fields are filled through show, and the avatar is loaded with Picasso from the
 * server's images folder into a round CircularImage. The close button just finishes the screen.
 */
package com.example.see_user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.example.commom.Host;
import com.example.paytest.BMOB_PAY_MainActivity;
import com.example.zhuzhu.R;
import com.squareup.picasso.Picasso;

/**
 * 导游和行程详情，数据由全部行程界面传来
 */
public class See_user_guide_detalis extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_guide_detalis);
		final Intent intent = getIntent();
		show(R.id.guide_name, intent.getStringExtra("name"));
		// Numbers are turned into text first, because setText with an int would be read as a
		// resource id.
		show(R.id.guide_ger, String.valueOf(intent.getIntExtra("age", 0)));
		show(R.id.re_de_gender, intent.getStringExtra("sex"));
		show(R.id.tr_name, intent.getStringExtra("title"));
		show(R.id.gu_tr_pl_money_name, String.valueOf(intent.getIntExtra("moeny", 0)));
		show(R.id.gu_tr_pl_main_car, intent.getStringExtra("caryn"));
		show(R.id.gu_tr_pl_main_hotle, intent.getStringExtra("hotelyn"));
		show(R.id.gu_tr_pl_main_food, intent.getStringExtra("foodyn"));
		show(R.id.gu_tr_pl_main_car_name, intent.getStringExtra("car"));
		show(R.id.gu_tr_pl_main_hotel_name, intent.getStringExtra("hotel"));
		show(R.id.gu_tr_pl_food_main_name, intent.getStringExtra("food"));
		show(R.id.gu_tr_pl_main_am, intent.getStringExtra("am"));
		show(R.id.gu_tr_pl_main_pm, intent.getStringExtra("pm"));
		show(R.id.gu_tr_pl_main_am_next, intent.getStringExtra("twoam"));
		show(R.id.gu_tr_pl_pm_next, intent.getStringExtra("twopm"));
		// head is a file name under the server's images path; e.g. a.jpg is loaded from Host.URL +
		// /images/a.jpg.
		Picasso.with(getApplicationContext())
				.load(Host.URL + "/images/" + intent.getStringExtra("head"))
				.into((CircularImage) findViewById(R.id.see_user_img));

		// 支付：和行程详情界面一样把订单信息交给支付界面
		findViewById(R.id.work_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras are copied from the incoming intent at click time; the payment screen
				// displays title and moeny, and finish takes this screen off the back stack.
				Intent pay = new Intent(See_user_guide_detalis.this, BMOB_PAY_MainActivity.class);
				pay.putExtra("id", intent.getIntExtra("id", 0));
				pay.putExtra("alias", intent.getStringExtra("alias"));
				pay.putExtra("title", intent.getStringExtra("title"));
				pay.putExtra("moeny", intent.getIntExtra("moeny", 0));
				pay.putExtra("city", intent.getStringExtra("city"));
				pay.putExtra("pone", intent.getLongExtra("pone", 0));
				startActivity(pay);
				finish();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills one TextView by id; a null extra leaves the view empty.
	 */
	private void show(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
