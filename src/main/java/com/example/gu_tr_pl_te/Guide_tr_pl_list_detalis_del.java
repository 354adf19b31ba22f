/*
 * Shows the details of one travel plan passed in through Intent extras and lets the user delete
 * that plan on the server. Pressing the delete button shows a progress dialog and starts
 * deleteTouThread on a worker thread. That thread calls deleteTouServer, which posts id and pone
 * as a form and stores the response body in responseMsg. The thread then turns the outcome into
 * message code 0, 1 or 2 and sends it to handler, which dismisses mDialog on the main thread,
 * shows a toast and, only on success, moves on to SetMainActivity.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Host;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class Guide_tr_pl_list_detalis_del extends Activity{

	
	private TextView gu_tr_pl_money_name;
	private ImageView gu_tr_pl_img;
	private TextView gu_tr_pl_main_hotle;
	private TextView gu_tr_pl_main_food;
	private TextView gu_tr_pl_main_car;
	private TextView gu_tr_pl_main_hotel_name;
	private TextView gu_tr_pl_food_main_name;
	private TextView gu_tr_pl_main_car_name;
	private TextView gu_tr_pl_main_am;
	private TextView gu_tr_pl_main_pm;
	private TextView gu_tr_pl_main_am_next;
	private TextView gu_tr_pl_pm_next;

	/**
	 * Timeouts in milliseconds used by getHttpClient: 5000 ms to open the connection and 10000 ms
	 * to wait for data on the socket.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	private ProgressDialog mDialog;
	private Button work_del;
	private ImageView close;
	/**
	 * id and pone are set from the extras in onCreate and read later by deleteTouThread; 0 is the
	 * default when an extra is absent, and the thread then skips the request.
	 */
	int id;
	long pone;
	/**
	 * Written by deleteTouServer on the worker thread and compared by deleteTouThread after that
	 * call returns on the same thread.
	 */
	String responseMsg ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gu_tr_pl_main_detalis_del);
		
		close = (ImageView) this.findViewById(R.id.close);
		gu_tr_pl_money_name = (TextView) this.findViewById(R.id.gu_tr_pl_money_name);
		gu_tr_pl_img = (ImageView) findViewById(R.id.gu_tr_pl_img);
		
		gu_tr_pl_main_hotle = (TextView) this.findViewById(R.id.gu_tr_pl_main_hotle);
		gu_tr_pl_main_food = (TextView) this.findViewById(R.id.gu_tr_pl_main_food);
		gu_tr_pl_main_car = (TextView) this.findViewById(R.id.gu_tr_pl_main_car);
		gu_tr_pl_main_hotel_name = (TextView) this.findViewById(R.id.gu_tr_pl_main_hotel_name);
		gu_tr_pl_food_main_name = (TextView) this.findViewById(R.id.gu_tr_pl_food_main_name);
		gu_tr_pl_main_car_name = (TextView) this.findViewById(R.id.gu_tr_pl_main_car_name);
		gu_tr_pl_main_am = (TextView) this.findViewById(R.id.gu_tr_pl_main_am);
		gu_tr_pl_main_pm = (TextView) this.findViewById(R.id.gu_tr_pl_main_pm);
		gu_tr_pl_main_am_next = (TextView) this.findViewById(R.id.gu_tr_pl_main_am_next);
		gu_tr_pl_pm_next = (TextView) this.findViewById(R.id.gu_tr_pl_pm_next);
	work_del = (Button) this.findViewById(R.id.work_del);
		
		Intent intent = getIntent();
		// An absent int or long extra becomes 0, and an absent string extra becomes null, which
		// the TextViews below receive as-is.
		id = intent.getIntExtra("id", 0);
		int money = intent.getIntExtra("money", 0);
		String caryn = intent.getStringExtra("caryn");
		String hotelyn = intent.getStringExtra("hotelyn");
		String foodyn = intent.getStringExtra("foodyn");
		String car = intent.getStringExtra("car");
		String hotel = intent.getStringExtra("hotel");
		String food = intent.getStringExtra("food");
		String am = intent.getStringExtra("am");
		String pm = intent.getStringExtra("pm");
		String twoam = intent.getStringExtra("twoam");
		String twopm = intent.getStringExtra("twopm");
		pone = intent.getLongExtra("pone", 0);

		gu_tr_pl_main_hotel_name.setText(hotel);
		gu_tr_pl_food_main_name.setText(food);
		gu_tr_pl_main_car_name.setText(car);
		gu_tr_pl_main_hotle.setText(hotelyn);
		gu_tr_pl_main_food.setText(foodyn);
		gu_tr_pl_main_car.setText(caryn);
		gu_tr_pl_main_am.setText(am);
		gu_tr_pl_main_pm.setText(pm);
		gu_tr_pl_main_am_next.setText(twoam);
		gu_tr_pl_pm_next.setText(twopm);
		// The amount is shown as plain decimal text, so a money extra of 1200 displays as "1200".
		gu_tr_pl_money_name.setText(String.valueOf(money));
		
		//关闭
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					
					Guide_tr_pl_list_detalis_del.this.finish();
					
					break;

				default:
					break;
				}
				
			}
		});
		//删除
		work_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is created on every click, and every message code handled by
				// handler cancels it again.
				mDialog = new ProgressDialog(Guide_tr_pl_list_detalis_del.this);
				mDialog.setTitle("删除");
				mDialog.setMessage("正在链接服务器，请稍后...");
				mDialog.show();
				// The HTTP call runs on its own thread so the UI thread is not blocked while
				// waiting on the server, which can take up to the 5 s plus 10 s timeouts.
				Thread deletesTouraThread = new Thread(new deleteTouThread());
				deletesTouraThread.start();
			
			}
		});

	}
	/**
	 * 向服务器发送删除请求，服务器有数据返回时返回true
	 */
	private boolean deleteTouServer(int id, long phone) {
		// Stays false when the status is not 200, when the response has no entity, or when any
		// exception is thrown, including a timeout.
		boolean serverValidate = false;
		System.out.println("进入deleteTouServer");
		String urlStr = Host.URL + "/Ball_Servets/servlet/deleteTou";
		
		HttpPost request = new HttpPost(urlStr);
		// Both values travel as decimal strings, so id 7 and phone 12345 produce the form body
		// id=7&phone=12345.
		String spone = String.valueOf(phone);
		String sid = String.valueOf(id);
		System.out.println("sid"+sid+",phone"+spone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", sid));
		params.add(new BasicNameValuePair("phone", spone));
		
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entitys = response.getEntity();
				if (null != entitys) {
					// 取出服务器返回的结果
					serverValidate = true;
					// The whole body is kept verbatim; deleteTouThread treats only the exact text
					// "success" as a completed delete.
					responseMsg = EntityUtils.toString(response.getEntity());
					System.out.println("responseMsg"+responseMsg);
				}
			}
			// Shutting down the connection manager releases this client's connections, since
			// getHttpClient builds a fresh client for every request.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}


	/**
	 * Builds a new DefaultHttpClient whose connect and read timeouts come from REQUEST_TIMEOUT and
	 * SO_TIMEOUT.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
	/**
	 * Worker that performs the delete and reports back only through handler, because the views and
	 * dialog may be touched only on the main thread.
	 */
	class deleteTouThread implements Runnable {
		@Override
		public void run() {
			System.out.println("进入deleteTouThread");
			boolean deleteTouValidate = false;
			// When id or pone is 0, the request is never sent and the result falls through to code
			// 2, the same as a connection failure.
			if (id != 0 && pone != 0) {
			deleteTouValidate = deleteTouServer(id,pone);
			}
			Message msg = handler.obtainMessage();
			if (deleteTouValidate) {
				// The comparison is exact and case-sensitive, so a body such as "Success" or
				// "success\n" yields code 1.
				if (responseMsg.equals("success")) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}

	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Code 0 means
	 * deleted, 1 means the server answered with something other than "success", and 2 means no
	 * usable response.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				// Opening SetMainActivity and then finishing removes this detail screen from the
				// back stack after its plan is deleted.
				Intent intent = new Intent(Guide_tr_pl_list_detalis_del.this,
						SetMainActivity.class);
				startActivity(intent);
				Guide_tr_pl_list_detalis_del.this.finish();
				break;
			case 1:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "删除失败",
						Toast.LENGTH_SHORT).show();
				break;

			case 2:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "服务器连接失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	}
