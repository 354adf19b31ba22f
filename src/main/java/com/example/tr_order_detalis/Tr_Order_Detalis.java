/*
 * Shows one order's contact name, phone and title as passed in by the caller, and lets the user
 * close the screen or call that number. onCreate hides the title bar, inflates the layout and
 * hands off to initView, which copies the "username", "phone" and "title" Intent extras into three
 * TextViews and wires the two buttons.
 */
package com.example.tr_order_detalis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuzhu.R;

public class Tr_Order_Detalis extends Activity {
	private TextView tr_order_name ,tr_order_phone,tr_order_title;
	private Button mclose,tr_order_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tr_order_detalis);
		initView();
	}
	private void initView(){
		tr_order_name = (TextView)findViewById(R.id.tr_order_name);
		tr_order_phone = (TextView)findViewById(R.id.tr_order_phone);
		tr_order_title = (TextView)findViewById(R.id.tr_order_title);
		mclose=(Button)findViewById(R.id.advice_close);
		tr_order_btn=(Button)findViewById(R.id.tr_order_btn);
		/**
		 * 获取从展示订单界面传过来的值并显示
		 */
		Intent intent = getIntent();
		String username = intent.getStringExtra("username");
		System.out.println(username);
		String phone = intent.getStringExtra("phone");
		String title = intent.getStringExtra("title");
		tr_order_name.setText(username);
		tr_order_phone.setText(phone);
		tr_order_title.setText(title);
		mclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 点击拨打号码
		 */
		tr_order_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read back from the phone TextView rather than from the extra, so
				// the call uses exactly what is displayed; whitespace-only text goes to the toast
				// branch.
				String inputStr = tr_order_phone.getText().toString().trim();
				if(inputStr.trim().length()!=0)
				{
				// ACTION_CALL places the call directly instead of opening the dialer, so on
				// Android it needs the CALL_PHONE permission; the trimmed text is appended to a
				// tel: URI unchanged.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + inputStr));
				startActivity(intentPhone);
				}
				else{
					Toast.makeText(Tr_Order_Detalis.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}

}
