/*
 * Shows the tour arrangements for the city in See_guide_map.city as a pull-to-refresh list, and
 * opens a guide detail screen when a tour is tapped. The first load runs GetAllTou on a plain
 * thread, and a pull runs GetDataTask. Both POST the city, parse the '~' and '@' separated reply
 * into tourarrangement objects, and hand the list to the handler, which builds a new
 * MyAdaperalltravel on the main thread. A tap copies the chosen tour into instance fields. A
 * second thread then fetches the guide by its guidepone value, fills the shared Users object and
 * starts See_user_guide_detalis with both sets of values as extras. userli is the list the adapter
 * shows and the one taps index into, while the static lis keeps the last successful parse.
 */
package com.example.alltravel;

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
import com.example.entity.tourarrangement;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_guide_detalis;
import com.example.set.User_SetMainActivity;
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

public class MainActivity_list_alltravel extends Activity {
	/**
	 * Created anew in each GetDataTask.onPreExecute and cancelled in its onPostExecute, so it is
	 * null until the first pull.
	 */
	private ProgressDialog mDialog;
	private PullToRefreshListView mListView;
	private ImageView caidan;
	private ImageView list_send_close;
	/**
	 * Static and shared: each load fills a new list and then puts it here, so the list an adapter on
	 * screen holds is not changed from the background.
	 */
	public static List<tourarrangement> lis = new ArrayList<tourarrangement>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alltravel_travel_list);
		caidan= (ImageView) findViewById(R.id.caidann);
		list_send_close= (ImageView) findViewById(R.id.list_send_close);
		list_send_close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_send_close:
					finish();
					break;
				default:
					break;
				}
			}
		});
		caidan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.caidann:
					Intent intent = new Intent(MainActivity_list_alltravel.this,
							User_SetMainActivity.class);
					startActivity(intent);
					// Applies to the launch just started, fading the new screen in over this one.
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
				}
			}
		});
		dlist = new ArrayList<HashMap<String, Object>>();
		mListView = (PullToRefreshListView) findViewById(R.id.list_youke);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 可以下拉刷新
		// Only starts the first load; no adapter is set until the handler receives message 1, so
		// the list shows nothing until then.
		new GetAllTouThread().start();
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh posts the same citys parameter as the first load.
				new GetDataTask().execute();
			}
		});
	}
	
	

	/**
	 * Back with no repeat finishes the screen. super is never called and false is always returned,
	 * so every key, back included, is reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	
	/**
	 * Both loads post here; Host.URL is read once, when the class is initialised.
	 */
	private static String urlStr =Host.URL + "/Ball_Servets/servlet/showalltou";

	/*
	 * 取得HttpClient
	 */
	public static HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟

	/**
	 * Static, so every instance of this screen writes the same array; only GetAllTou reads it.
	 */
	private static String[] responseMsg;

	/**
	 * Blocking HTTP call, so it runs on GetAllTouThread. Example: a reply "success~R1~R2", where
	 * R1 and R2 each hold 16 fields, splits into 3 pieces, so the loop runs for i=1 and i=2 and
	 * lis becomes two tours; a reply "fail" splits into 1 piece and lis stays as it was.
	 */
	List<tourarrangement> GetAllTou() {
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String city = See_guide_map.city;
		System.out.println("city==========" + city);
		params.add(new BasicNameValuePair("citys", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// With no charset passed, the body is decoded with the charset the response
				// declares, or ISO-8859-1 if it declares none.
				responseMsg = EntityUtils.toString(response.getEntity()).split(
						"~");
				System.out.println(responseMsg.length);
				for (int i = 0; i < responseMsg.length; i++) {
					System.out.println(responseMsg[i]);
				}
				if (responseMsg[0].equals("success")) {
					// The list is replaced only once every record is parsed, so a non-200 reply,
					// another status, a short record or a bad number keeps the previous entries.
					List<tourarrangement> tours = new ArrayList<tourarrangement>();
					for (int i = 1; i < responseMsg.length; i++) {
						// String.split drops trailing empty strings, so a record whose last fields
						// are empty comes out shorter than 16 and throws on the first missing
						// index.
						fields = responseMsg[i].split("@");

						tourarrangement en = new tourarrangement();
						// Indices 0, 3, 4 and 15 are parsed as numbers, and a non-numeric value
						// throws NumberFormatException; the other indices are stored as strings.
						en.setId(Integer.parseInt(fields[0]));// Sting转int
						en.setMorningpaly(fields[1]);
						en.setAfternoonpaly(fields[2]);
						en.setMoney(Integer.valueOf(fields[3]));
						en.setGuidepone(Long.valueOf(fields[4]));
						en.setUrl(fields[5]);
						en.setTitle(fields[6]);
						en.setHotel(fields[7]);
						en.setFood(fields[8]);
						en.setCar(fields[9]);
						en.setCaryn(fields[10]);
						en.setHotelyn(fields[11]);
						en.setFoodyn(fields[12]);
						en.setTwomorningpaly(fields[13]);
						en.setTwoafternoonpaly(fields[14]);
						en.setState(Integer.valueOf(fields[15]));
						tours.add(en);
					}
					lis = tours;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the request threw, since the catch does not rethrow.
		client.getConnectionManager().shutdown();
		return lis;
	}

	/**
	 * The message is sent even if GetAllTou threw, and then it carries whatever userli held
	 * before.
	 */
	class GetAllTouThread extends Thread {
		@Override
		public void run() {
			try {
				userli = GetAllTou();
				System.out.println(userli);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Message m = new Message();
			m.what = 1;
			m.obj = userli;
			handler.sendMessage(m);
		}
	}

	private static String[] fields;
	List<tourarrangement> userli;

	/**
	 * Created by the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main looper and handleMessage runs there; both loads route their result through
	 * it for that reason.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				userli = (List<tourarrangement>) msg.obj;
				// Each message wraps the delivered list in a new adapter instead of updating the
				// old one, and the static adapter field ends up pointing at the latest.
				adapter=new MyAdaperalltravel(getApplicationContext(),
						userli,
						R.layout.alltravel_item_list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 刷新绑定数据。
	 */
	private class GetDataTask extends
			AsyncTask<String, Intent, List<tourarrangement>> {
		// 新建一个进度条，在后台处理数据等耗时操作。可以避免出现“应用没有响应”。
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground starts.
			mDialog = new ProgressDialog(MainActivity_list_alltravel.this);
			mDialog.setTitle("正在刷新中。。");
			mDialog.setMessage("正在登陆服务器，请稍后...");
			mDialog.show();
		}

		@Override
		protected List<tourarrangement> doInBackground(String... params) {
			HttpPost request = new HttpPost(urlStr);
			HttpClient client = getHttpClient();
			List<NameValuePair> paramsCity = new ArrayList<NameValuePair>();
			paramsCity.add(new BasicNameValuePair("citys", See_guide_map.city));
			try {
				request.setEntity(new UrlEncodedFormEntity(paramsCity, "UTF-8"));
				HttpResponse response;
				response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entitys = response.getEntity();
					if (entitys != null) {
						rushresponseMsg = EntityUtils.toString(
								response.getEntity()).split("~");
						if (rushresponseMsg[0].equals("success")) {
							List<tourarrangement> tours = new ArrayList<tourarrangement>();
							for (int i = 1; i < rushresponseMsg.length; i++) {
								reshfields = rushresponseMsg[i].split("@");

								tourarrangement en = new tourarrangement();
								en.setId(Integer.parseInt(reshfields[0]));// Sting转int
								en.setMorningpaly(reshfields[1]);
								en.setAfternoonpaly(reshfields[2]);
								en.setMoney(Integer.valueOf(reshfields[3]));
								en.setGuidepone(Long.valueOf(reshfields[4]));
								en.setUrl(reshfields[5]);
								en.setTitle(reshfields[6]);
								en.setHotel(reshfields[7]);
								en.setFood(reshfields[8]);
								en.setCar(reshfields[9]);
								en.setCaryn(reshfields[10]);
								en.setHotelyn(reshfields[11]);
								en.setFoodyn(reshfields[12]);
								en.setTwomorningpaly(reshfields[13]);
								en.setTwoafternoonpaly(reshfields[14]);
								en.setState(Integer.valueOf(reshfields[15]));
								tours.add(en);
							}
							// Sets both, so taps index the new list and a later GetAllTou that
							// fails returns it.
							userli=lis=tours;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			client.getConnectionManager().shutdown();
			return userli;
		}

		@Override
		protected void onPostExecute(List<tourarrangement> result) {
			// Runs on the main thread, yet still goes through the handler so both loads share one
			// adapter-building path. The adapter is therefore built on a later loop pass, after
			// the refresh indicator and dialog have closed.
			Message m = new Message();
			m.what = 1;
			m.obj = result;
			handler.sendMessage(m);
			super.onPostExecute(result);
			// Call onRefreshComplete when the list has been refreshed.
			mListView.onRefreshComplete();
			mDialog.cancel();// 取消进度条
		}
	}

	/**
	 * Static, so it is shared by every instance of this screen.
	 */
	private static MyAdaperalltravel adapter;

	/**
	 * Written only by GetDataTask.
	 */
	private static String[] rushresponseMsg;
	private static String[] reshfields;
	private ArrayList<HashMap<String, Object>> dlist;// 声明一个HashMap ArrayList类型数据列表

	/**
	 * Copies the tapped tour and starts the guide lookup on its own thread, because the lookup is
	 * a blocking network call.
	 */
	private class OnItemClickListenerImpl implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("进入onitenm");
			// Positions count the header row the pull-to-refresh list adds, so tapping the first
			// tour gives position 1 and reads userli index 0.
			Touid = userli.get(position - 1).getId();
			title = userli.get(position - 1).getTitle();
			moeny = userli.get(position - 1).getMoney();
			caryn = userli.get(position - 1).getCaryn();
			hotelyn = userli.get(position - 1).getHotelyn();
			foodyn = userli.get(position - 1).getFoodyn();
			car = userli.get(position - 1).getCar();
			hotel = userli.get(position - 1).getHotel();
			food = userli.get(position - 1).getFood();
			am = userli.get(position - 1).getMorningpaly();
			pm = userli.get(position - 1).getAfternoonpaly();
			twoam = userli.get(position - 1).getTwomorningpaly();
			twopm = userli.get(position - 1).getTwoafternoonpaly();
			// Kept in fields because showtouraThread reads them after this method returns; a
			// second tap before that thread finishes overwrites them.
			userpone = userli.get(position - 1).getGuidepone();

			Thread showtouraThread1 = new Thread(new showtouraThread());
			showtouraThread1.start();
		}
	}

	class showtouraThread implements Runnable {
		public void run() {
			boolean showtouraValidate = false;

			// A guidepone of 0 skips the request, so nothing opens.
			if (userpone != 0) {
				showtouraValidate = showtouraServer(userpone);
			}
			if (showtouraValidate) {
				
					// Reached only after a 200 reply; any other first piece leaves the tap without
					// effect.
					if (showtou[0].equals("success")) {

						// Every record writes into the one shared use object, so with several
						// records the last one's values are sent. With none, use keeps the values
						// of an earlier tap or its defaults.
						for (int i = 1; i < showtou.length; i++) {
							System.out.println("循环几次：" + i);
							// Each record needs 10 '@' fields; indices 0, 1 and 3 are parsed as
							// numbers.
							toufields = showtou[i].split("@");
							use.setId(Integer.valueOf(toufields[0]));
							use.setPhone(Long.valueOf(toufields[1]));
							use.setUsername(toufields[2]);
							use.setAge(Integer.valueOf(toufields[3]));
							use.setSex(toufields[4]);
							use.setRemarks(toufields[5]);
							use.setAuthentication(toufields[6]);
							use.setCity(toufields[7]);
							use.setHead(toufields[8]);
							use.setAlias(toufields[9]);
						}
					// Combines the guide data in use with the tour data copied at tap time; the
					// "pone" extra is userpone, not the parsed phone.
					Intent intent = new Intent(
							MainActivity_list_alltravel.this,
							See_user_guide_detalis.class);
					intent.putExtra("name", use.getUsername());
					intent.putExtra("sex", use.getSex());
					intent.putExtra("age", use.getAge());
					intent.putExtra("remarks", use.getRemarks());
					intent.putExtra("pone", userpone);
					intent.putExtra("Authentication", use.getAuthentication());
					intent.putExtra("city", use.getCity());
					intent.putExtra("head", use.getHead());
					intent.putExtra("alias", use.getAlias());
					intent.putExtra("id", Touid);
					intent.putExtra("title", title);
					intent.putExtra("moeny", moeny);
					intent.putExtra("caryn", caryn);
					intent.putExtra("hotelyn", hotelyn);
					intent.putExtra("foodyn", foodyn);
					intent.putExtra("car", car);
					intent.putExtra("hotel", hotel);
					intent.putExtra("food", food);
					intent.putExtra("am", am);
					intent.putExtra("pm", pm);
					intent.putExtra("twoam", twoam);
					intent.putExtra("twopm", twopm);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		}

		/**
		 * Posts userpone as the pone form value and returns true only on HTTP 200, in which case
		 * showtou holds the reply split on '~'. On another status or an exception it returns false
		 * and showtou keeps its old contents.
		 */
		private boolean showtouraServer(long pone) {
			boolean showtouranValidate = false;
			String urlStr = Host.URL + "/Ball_Servets/servlet/showguidepone";
			HttpPost request = new HttpPost(urlStr);
			String spone=String.valueOf(userpone);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pone", spone));
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpClient client = getHttpClient();
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					showtouranValidate = true;
					showtou = EntityUtils.toString(response.getEntity()).split(
							"~");
				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return showtouranValidate;
		}
	}

	/**
	 * One Users instance is reused for every tap, and parsing overwrites its fields in place.
	 */
	Users use = new Users();
	String[] showtou;
	String[] toufields;
	/**
	 * Stays 0 until a tour is tapped.
	 */
	long userpone;
	int Touid;
	String title;
	int moeny;
	String caryn;
	String hotelyn;
	String foodyn;
	String car;
	String hotel;
	String food;
	String am;
	String pm;
	String twoam;
	String twopm;
	int age;
}
