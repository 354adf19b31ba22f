/*
 * Start screen: reads a phone number and a city, and offers three buttons. For any button it looks
 * up the user's name on a worker thread, stores the phone and the name in the login preferences,
 * and then opens that button's screen from the main thread. The save must come before the next
 * screen opens, because the next screens read the account from those preferences. The find-guide
 * button also passes the city and, when location permission is granted, the device's last known
 * position.
 */
package com.example.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.alltravel.MainActivity_list_alltravel;
import com.example.commom.Host;
import com.example.list.guide.MainActivity_list_guide;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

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
		// 找导游时要用设备的位置，Android 6 起需在运行时申请
		if (Build.VERSION.SDK_INT >= 23) {
			// Request code 0; lastKnownLocation checks the grant each time it runs, so a denial
			// only means no position is sent.
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
	}

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString().trim();
		// The text is trimmed first, so a field holding only spaces also counts as empty.
		if (phone.length() == 0) {
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A long, because an 11-digit mobile number does not fit in an int.
		final long iphone = Long.parseLong(phone);
		// The button id is captured so that the worker thread knows which screen to open after the
		// lookup.
		final int button = v.getId();
		// 在后台线程查询用户名，保存后再进入所选界面
		new Thread() {
			@Override
			public void run() {
				String name = searchName(iphone);
				// 保存账号，各界面从这里读取
				SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
				// commit writes synchronously, so the values are stored before enter starts the
				// next screen.
				editor.putLong("ipone", iphone);
				if (name != null) {
					editor.putString("name", name);
				} else {
					// Removing the key means a number the server does not know leaves no earlier
					// user's name behind.
					editor.remove("name");
				}
				editor.commit();
				// Starting activities and reading the city field happen on the main thread, hence
				// the hop back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						enter(button);
					}
				});
			}
		}.start();
	}

	private void enter(int button) {
		Intent intent = new Intent();
		switch (button) {
		// btn_login goes to all trips and btn_start_guide to the guide list; any other id, which
		// here is in_guide, goes to the settings screen.
		case R.id.btn_login:
			intent.setClass(this, MainActivity_list_alltravel.class);
			break;
		case R.id.btn_start_guide:
			intent.setClass(this, MainActivity_list_guide.class);
			intent.putExtra("citys", user_city.getText().toString().trim());
			Location location = lastKnownLocation();
			// Without a position, the Latitude and Longitude extras are left out entirely.
			if (location != null) {
				intent.putExtra("Latitude", location.getLatitude());
				intent.putExtra("Longitude", location.getLongitude());
			}
			break;
		default:
			intent.setClass(this, SetMainActivity.class);
			break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/** 设备最后已知的位置；未授权或没有位置时为 null */
	private Location lastKnownLocation() {
		if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(),
				Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Returns the first enabled provider that has a cached fix, in the order getProviders
		// lists them; no fresh fix is requested.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	/** 用 searchUserServlet 查询手机号对应的用户名；查不到或连不上服务器时为 null */
	private String searchName(long phone) {
		HttpPost request = new HttpPost(Host.URL + "/Ball_Servets/servlet/searchUserServlet");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", String.valueOf(phone)));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
			HttpResponse response = new DefaultHttpClient(httpParams).execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The reply is @-separated: success as the first field means the user was found,
				// and the third field is taken as the name; e.g. success@a@b gives b.
				String[] user = EntityUtils.toString(response.getEntity()).split("@");
				if (user[0].equals("success")) {
					return user[2];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
