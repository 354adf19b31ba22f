/*
 * Shows a trip title and an amount received as extras. The pay button hands both to BmobPay.pay,
 * and the listener reports success or failure by setting the status text and showing a toast.
 */
package com.example.paytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bmob.pay.BmobPay;
import com.example.zhuzhu.R;

/**
 * 支付界面：显示行程名称和金额，点击支付交给支付服务
 */
public class BMOB_PAY_MainActivity extends Activity {
	private TextView title, price, status_txt;
	private Button bmob_pay;
	private ImageView close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paytest_bmob_pay_main);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		status_txt = (TextView) findViewById(R.id.status_txt);
		bmob_pay = (Button) findViewById(R.id.bmob_pay);
		close = (ImageView) findViewById(R.id.close);

		Intent intent = getIntent();
		final String mtitle = intent.getStringExtra("title");
		// The extra key is spelled moeny, matching what the senders put; when it is missing, 0 is
		// shown and passed to pay.
		final int moeny = intent.getIntExtra("moeny", 0);
		title.setText(mtitle);
		price.setText(String.valueOf(moeny));

		bmob_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new payment with the same title and amount.
				BmobPay.pay(mtitle, moeny, new BmobPay.PayListener() {
					@Override
					public void succeed() {
						status_txt.setText("支付成功");
						Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void fail(int code, String reason) {
						// The failure reason is added to the status text so the user can see why
						// the payment failed.
						status_txt.setText("支付失败：" + reason);
						Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
