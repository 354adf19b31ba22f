package com.example.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.alltravel.MainActivity_list_alltravel;
import com.example.list.guide.MainActivity_list_guide;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

/**
 * 启动界面：输入手机号和城市，选择游客、找导游或导游身份进入
 */
public class first_layout extends Activity implements View.OnClickListener {
	private EditText et_phone, user_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_first_layout);
		et_phone = (EditText) findViewById(R.id.et_phone);
		user_city = (EditText) findViewById(R.id.user_city);
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_start_guide)).setOnClickListener(this);
		((Button) findViewById(R.id.in_guide)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString().trim();
		if (phone.length() == 0) {
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// 保存账号，各界面从这里读取
		SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
		editor.putLong("ipone", Long.parseLong(phone));
		editor.commit();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_login:
			intent.setClass(this, MainActivity_list_alltravel.class);
			break;
		case R.id.btn_start_guide:
			intent.setClass(this, MainActivity_list_guide.class);
			intent.putExtra("citys", user_city.getText().toString().trim());
			break;
		default:
			intent.setClass(this, SetMainActivity.class);
			break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}
}
