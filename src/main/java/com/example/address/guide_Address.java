/*
 * Sends a guide's position to the server. The map screen supplies longitude, latitude and city as
 * extras. The confirm button starts a worker thread that posts them with the saved phone number,
 * and the result comes back to the main thread as a message code. Code 0 means a 200 reply whose
 * body is success, and the screen closes. Code 1 means a 200 reply with any other body. Code 2
 * means no 200 reply or an exception.
 */
package com.example.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Host;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 导游发布自己的位置：把地图界面传来的经纬度和城市与登录的手机号一起提交
 */
public class guide_Address extends Activity {
	/**
	 * Milliseconds to wait for the connection; SO_TIMEOUT bounds the wait for data once connected.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	double Longitude;
	double Latitude;
	String city;
	/**
	 * Body of the last 200 reply; it is written on the worker thread just before addUserAdder
	 * returns true and is read only in that case.
	 */
	String addmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_choice_guide_address);
		Intent intent = getIntent();
		// Missing extras fall back to 0.0, and that value is shown and sent as it is.
		Longitude = intent.getDoubleExtra("Longitude", 0.0);
		Latitude = intent.getDoubleExtra("Latitude", 0.0);
		city = intent.getStringExtra("citys");
		((TextView) findViewById(R.id.user_city)).setText(city);
		((TextView) findViewById(R.id.send_guide_address)).setText(Longitude + "," + Latitude);
		findViewById(R.id.send_work_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new addUserAdderThread()).start();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class addUserAdderThread implements Runnable {
		public void run() {
			// The phone number the start screen saved under ipone, or 0 if none was saved.
			long pone = getSharedPreferences("login", MODE_PRIVATE).getLong("ipone", 0);
			Message msg = handler.obtainMessage();
			if (addUserAdder(pone, Latitude, Longitude, city)) {
				msg.what = addmsg.equals("success") ? 0 : 1;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created during construction on the main thread with that thread's looper, so handleMessage
	 * runs there and may show toasts and call finish.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "服务器连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private boolean addUserAdder(long pone, double latitude, double longitude, String city) {
		boolean serverValidate = false;
		// The fields are sent form-encoded as UTF-8, so a city name in Chinese reaches the server
		// intact.
		HttpPost request = new HttpPost(Host.URL + "/Ball_Servets/servlet/addUseradder");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", String.valueOf(pone)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("city", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			// A new client is built for each call and carries both timeouts.
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(request);
			// Only a 200 status counts as reaching the server; any other status or a thrown
			// exception leaves serverValidate false.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				addmsg = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}
}
