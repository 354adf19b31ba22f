/*
 * Shows the users for one city, which arrives in the launching intent, by POSTing that city as the
 * form field "citys" to a server endpoint and parsing the text reply. On creation a plain thread
 * runs GetUser, and later pull-to-refresh runs GetDataTask, which repeats the same request behind
 * a progress dialog. Both fetch paths send message 1 to the handler, which builds a new
 * MyAdaperguide on the UI thread. Each successful parse replaces both the instance list userli and
 * the static lis, and item clicks read userli to fill the detail screen. The map icon forwards the
 * coordinates and city to a map screen.
 */
package com.example.list.guide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.commom.Host;
import com.example.entity.Users;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_list_guide_travel;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.apache.http.util.EntityUtils;

public class MainActivity_list_guide extends Activity {

	private ImageView													list_close;
	private ImageView													add_map;
	private ArrayList<HashMap<String, Object>>							dlist;
	/**
	 * Socket read timeout in milliseconds, applied by getHttpClient; REQUEST_TIMEOUT below is the
	 * connection timeout.
	 */
	private static final int											 SO_TIMEOUT              = 10000;
	private static final int											 REQUEST_TIMEOUT         = 5000;
	/**
	 * Static and shared by both fetch paths: the last reply body split on "~", where index 0 is
	 * the status token and each later entry is one user record.
	 */
	private static String[]												responseMsg;
	private static String												 urlStr                  = Host.URL + "/Ball_Servets/servlet/ShowUserCity";
	double																Longitude;
	double																Latitude;
	/**
	 * Static, set from the intent in onCreate, sent as the "citys" form field and forwarded to the
	 * map and detail screens.
	 */
	static String														  cityss;
	/**
	 * The list the adapter and click handler read; each successful fetch swaps in a new list
	 * instead of editing this one.
	 */
	List<Users>															userli                  = new ArrayList<Users>();
	private PullToRefreshListView										 mListView;
	private ProgressDialog												mDialog;
	/**
	 * Static copy of the last successful parse, kept across instances; GetUser returns it, so
	 * after a failed request the previous result, or an empty list, is shown.
	 */
	public static List<Users>											 lis                     = new ArrayList<Users>();
	MyAdaperguide														 adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_list_guide);

		list_close = (ImageView) findViewById(R.id.list_close);
		add_map = (ImageView) findViewById(R.id.add_map);

		Intent intents = getIntent();
		// Missing coordinate extras default to 0, and these values are passed unchanged to the map
		// screen.
		Longitude = intents.getDoubleExtra("Longitude", 0);
		Latitude = intents.getDoubleExtra("Latitude", 0);

		cityss = intents.getStringExtra("citys");

		list_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.list_close:
					// Empties the current list before closing; the static lis keeps its contents.
					userli.clear();
					finish();
					break;

				default:
					break;
				}

			}
		});

		add_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int ids = v.getId();
				switch (ids) {
				case R.id.add_map:

					Intent intent = new Intent(MainActivity_list_guide.this, See_guide_map.class);
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", cityss);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
				}
			}
		});

		dlist = new ArrayList<HashMap<String, Object>>();
		mListView = (PullToRefreshListView) findViewById(R.id.list_guide);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// The first load runs off the UI thread and reaches the list only through the handler
		// message.
		this.new GetUserListThread().start();
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute(urlStr);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the activity; repeat events from a held key are ignored
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();

		}
		return false;
	}

	/**
	 * Create an HTTP client with the connection and socket timeouts
	 * 
	 * @return the client
	 */
	public static HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; message 1 carries the list to show.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// A new adapter is built on every message, so the displayed rows always come from
				// the list in msg.obj.
				userli = (List<Users>) msg.obj;
				mListView.setAdapter(adapter = new MyAdaperguide(
								getApplicationContext(), userli, R.layout.see_user_list_item_guide));
				adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the worker thread. Example: the reply "success~7@5@a@30@m@r@y@u@h@x" splits into two
	 * entries, and the second splits into ten fields, giving one user with id 7, phone 5, name
	 * "a", age 30 and alias "x".
	 */
	private List<Users> GetUser() {
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("citys", cityss));
		System.out.println("city" + cityss);
		try {

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entitys = response.getEntity();

				if (entitys != null) {
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);

					}

					// Any first token other than "success" leaves userli and lis unchanged.
					if (responseMsg[0].equals("success")) {
						List<Users> guides = new ArrayList<Users>();
						// A record with fewer than ten fields or a non-numeric id, phone or age
						// throws; the catch below then drops the partly built list, so the earlier
						// result stays.
						for (int i = 1; i < responseMsg.length; i++) {

							String[] fields = responseMsg[i].split("@");
							Users user = new Users();

							user.setId(Integer.parseInt(fields[0]));
							user.setPhone(Long.valueOf(fields[1]));
							user.setUsername(fields[2]);
							user.setAge(Integer.valueOf(fields[3]));
							user.setSex(fields[4]);
							user.setRemarks(fields[5]);
							user.setAuthentication(fields[6]);
							user.setUrl(fields[7]);
							user.setHead(fields[8]);
							user.setAlias(fields[9]);

							guides.add(user);
						}
						// Both references point to the same new list, so the static copy and the
						// displayed list agree.
						userli = lis = guides;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lis;

	}

	/**
	 * 加载ListView数据线程
	 */
	class GetUserListThread extends Thread {
		@Override
		public void run() {
			try {
				userli = GetUser();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The message is sent even when the fetch failed, so the list is redrawn from whatever
			// userli holds.
			Message m = new Message();
			m.what = 1;
			m.obj = userli;
			handler.sendMessage(m);
		}
	}

	/**
	 * Refresh path: the request runs in doInBackground, and onPostExecute hands the result to the
	 * same handler used by the first load.
	 */
	private class GetDataTask extends AsyncTask<String, Intent, List<Users>> {

		@Override
		protected void onPreExecute() {
			// Created and shown on the UI thread before the request starts, and cancelled in
			// onPostExecute once the result is posted.
			mDialog = new ProgressDialog(MainActivity_list_guide.this);
			mDialog.setTitle("正在刷新中。。");
			mDialog.setMessage("正在登陆服务器，请稍后...");
			mDialog.show();
		}

		@Override
		protected List<Users> doInBackground(String... params) {

			System.out.println("doInBackground");
			HttpPost request = new HttpPost(urlStr);
			List<NameValuePair> paramsUser = new ArrayList<NameValuePair>();
			paramsUser.add(new BasicNameValuePair("citys", cityss));
			try {

				request.setEntity(new UrlEncodedFormEntity(paramsUser, "UTF-8"));

				HttpClient client = getHttpClient();
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity entitys = response.getEntity();

					if (entitys != null) {
						responseMsg = EntityUtils.toString(response.getEntity())
								.split("~");
						System.out.println(responseMsg.length);
						for (int i = 0; i < responseMsg.length; i++) {
							System.out.println(responseMsg[i]);

						}

						if (responseMsg[0].equals("success")) {
							List<Users> guides = new ArrayList<Users>();
							for (int i = 1; i < responseMsg.length; i++) {

								String[] fields = responseMsg[i].split("@");
								Users user = new Users();

								user.setId(Integer.parseInt(fields[0]));
								user.setPhone(Long.valueOf(fields[1]));
								user.setUsername(fields[2]);
								user.setAge(Integer.valueOf(fields[3]));
								user.setSex(fields[4]);
								user.setRemarks(fields[5]);
								user.setAuthentication(fields[6]);
								user.setUrl(fields[7]);
								System.out.println(fields[7]);
								user.setHead(fields[8]);
								user.setAlias(fields[9]);
								guides.add(user);
							}
							userli = lis = guides;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns userli, which is unchanged when the request or parsing fails.
			return userli;
		}

		@Override
		protected void onPostExecute(List<Users> result) {
			Message m = new Message();
			m.what = 1;
			m.obj = result;
			handler.sendMessage(m);
			super.onPostExecute(result);
			// Stops the pull-to-refresh indicator; otherwise the list would stay in its refreshing
			// state.
			mListView.onRefreshComplete();
			mDialog.cancel();
		}
	}

	/**
	 * 设置ListView的监听事件
	 */

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Builds the detail intent from the tapped row; for example, position 1 reads userli
			// index 0.
			Intent intent = new Intent();
			intent.setClass(MainActivity_list_guide.this,
					See_user_list_guide_travel.class);
			// position is offset by one for the pull-to-refresh header
			intent.putExtra("name", userli.get(position - 1).getUsername());
			intent.putExtra("age", userli.get(position - 1).getAge());
			intent.putExtra("remarks", userli.get(position - 1).getRemarks());
			intent.putExtra("userpone", userli.get(position - 1).getPhone());
			// The city comes from the static cityss for this screen, not from the user record.
			intent.putExtra("citys", cityss);
			intent.putExtra("head", userli.get(position - 1).getHead());
			intent.putExtra("alias", userli.get(position - 1).getAlias());

			// Clears activities above an existing detail screen in the task instead of stacking a
			// new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			overridePendingTransition(R.anim.fade, R.anim.hold); // 过渡动画

		}
	}
}
