/*
 * Shows a guide's header (name, age and avatar taken from Intent extras) above a pull-to-refresh
 * list of that guide's tours, which are fetched from the server by phone number. onCreate starts
 * GetTouThread for the first load, and a pull-to-refresh runs GetDataTask. Both send the same
 * request and parse the same "~"/"@" text reply, then pass the list to handler, which builds a
 * fresh adapter on the UI thread. The static lis keeps the last parsed list and is returned
 * whenever a request fails or its reply does not start with "success". Tapping a row copies that
 * tour's fields into extras and opens Guide_tr_pl_list_detalis_pay.
 */
package com.example.see_user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.example.commom.Host;
import com.example.entity.Users;
import com.example.entity.tourarrangement;
import com.example.gu_tr_pl_te.Guide_tr_pl_list_detalis_pay;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class See_user_list_guide_travel extends Activity{
	private static final int REQUEST_TIMEOUT = 5 * 1000;//设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; //设置等待数据超时时间10秒钟
	/**
	 * Rows currently shown; onItemClick indexes into this list, so it has to be the same list the
	 * adapter was given.
	 */
	List<tourarrangement> userli;
	See_user_list_guide_travel_MyAdapter adapter;
	private ImageView close;
	private TextView guide_name;
	private CircularImage see_user_img;
	private TextView guide_ger;
	private ProgressDialog mDialog;
	private ArrayList<HashMap<String, Object>> dlist;
	private PullToRefreshListView mListView;
	String url;
	/**
	 * Sent as the "phone" form parameter by both loads. It starts from the "userpone" extra (0 if
	 * absent, so "0" is posted) and is overwritten with the clicked tour's guide phone in
	 * onItemClick, so a later refresh asks for that number instead.
	 */
	static long userpone;
	int age;
	private static String[] responseMsg;
	Users use=new Users();
	int touid;
	String title,cityss;
	String titles;
	String alias;
	int moeny;
	String car;
	String caryn;
	String foodyn,hotelyn;
	String hotel;
	String food;
	String am,pm,twoam,twopm;
	String[] showtou;
	String[] toufields;
	/**
	 * Endpoint used by both loads; GetDataTask receives it as an argument but reads this field
	 * directly.
	 */
	private static String urlStr=Host.URL + "/Ball_Servets/servlet/showtoura";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_list_guide_detalis);
		close=(ImageView) findViewById(R.id.close);
		guide_name=(TextView) findViewById(R.id.guide_name);
		guide_ger=(TextView) findViewById(R.id.guide_ger);
		see_user_img=(CircularImage) findViewById(R.id.see_user_img);
		Intent intent = getIntent(); 
		alias = intent.getStringExtra("alias");
		String name = intent.getStringExtra("name");
		int age = intent.getIntExtra("age",0);
		String head = intent.getStringExtra("head");
		intent.getStringExtra("remarks");
		cityss=intent.getStringExtra("citys");
		titles=intent.getStringExtra("title");
		userpone=intent.getLongExtra("userpone",0);//记得写上，永远
		guide_name.setText(name);
		guide_ger.setText(String.valueOf(age));
		Picasso.with(getApplicationContext())
		.load(Host.URL + "/images/" + head)
		.into(see_user_img);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch(mId){
				case R.id.close:
					finish();
					break;
				}
				
			}
		});
		
		dlist=new ArrayList<HashMap<String,Object>>();
		mListView=(PullToRefreshListView) findViewById(R.id.see_user_list_guide_travel);
		// Only a downward pull from the top of the list triggers onRefresh.
		mListView.setMode(Mode.PULL_FROM_START);
		// The first load runs off the UI thread; its result reaches the list only through handler.
		new GetTouThread().start();
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			public void onRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute(urlStr);
			};
		});
	};
	/**
	 * Finishes on the first back press (repeat count 0). For every key, including back, it returns
	 * false, which leaves the event unconsumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	/**
	 * Builds a new client for each request, with a 5 s connect timeout and a 10 s wait for data;
	 * callers shut down its connection manager once the response has been read.
	 */
	public static HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	} 
	/**
	 * Static, so it is shared by every instance of this screen. It starts empty and is replaced
	 * only after a fully parsed "success" reply, so a failed call returns the previous list, or an
	 * empty one if nothing has loaded yet.
	 */
	public static List<tourarrangement> lis=new ArrayList<tourarrangement>();
	/**
	 * Posts the phone as a UTF-8 form field and, on HTTP 200 with a body, parses the reply into
	 * tours. Runs on GetTouThread because it blocks on the network.
	 */
	private List<tourarrangement> GetTou() {
		//请求地址
		HttpPost request=new HttpPost(urlStr);
		//设置请求参数
		List<NameValuePair>params=new ArrayList<NameValuePair>();
		String spone=String.valueOf(userpone);
		params.add(new BasicNameValuePair("phone", spone));
		try{
		HttpClient client=getHttpClient();
		request.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
		HttpResponse response=client.execute(request);
		if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
		HttpEntity entitys=response.getEntity();
		if (entitys != null) {
			// Records are separated by "~" and fields by "@". For example,
			// "success~7@a@b@150@5@u@T@h@f@c@1@0@1@c@d@img" yields one tour with id 7, money 150,
			// guide phone 5 and images "img".
			responseMsg=EntityUtils.toString(response.getEntity()).split("~");
			// Any other first token leaves lis unchanged.
			if (responseMsg[0].equals("success")) {
				List<tourarrangement> tours=new ArrayList<tourarrangement>();
				// Every record from index 1 needs at least 16 fields. A shorter record or a
				// non-numeric id, money or phone throws, the catch below handles it, and lis keeps
				// its old value.
				for(int i=1;i<responseMsg.length;i++){
					String[] fields=responseMsg[i].split("@");
					tourarrangement t=new tourarrangement();
					t.setId(Integer.parseInt(fields[0]));
					t.setMorningpaly(fields[1]);
					t.setAfternoonpaly(fields[2]);
					t.setMoney(Integer.valueOf(fields[3]));
					t.setGuidepone(Long.valueOf(fields[4]));
					t.setUrl(fields[5]);
					t.setTitle(fields[6]);
					t.setHotel(fields[7]);
					t.setFood(fields[8]);
					t.setCar(fields[9]);
					t.setCaryn(fields[10]);
					t.setHotelyn(fields[11]);
					t.setFoodyn(fields[12]);
					t.setTwomorningpaly(fields[13]);
					t.setTwoafternoonpaly(fields[14]);
					t.setImages(fields[15]);
					tours.add(t);
				}
				lis=tours;
			}
		}
		}
		client.getConnectionManager().shutdown();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Returns lis whether or not this call replaced it.
		return lis;
	}
	//线程实现提示
	class GetTouThread extends Thread{
		public void run(){
			try {
				userli=GetTou();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The result is sent as a Message because views may only be changed on the UI thread.
			// handler is created during field initialisation on the main thread, so handleMessage
			// runs there.
			Message m=new Message();
			m.what=1;
			m.obj=userli;
			handler.sendMessage(m);
		}
	}	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:				
				userli=(List<tourarrangement>) msg.obj;
				// Each message installs a new adapter around the received list, so the list is
				// redrawn without reusing the old adapter.
				mListView.setAdapter(adapter=new See_user_list_guide_travel_MyAdapter(getApplicationContext(),userli,R.layout.see_user_list_item_guide_travel));
				adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
			break;
				}
		}
		};
		private class OnItemClickListenerImpl implements
		AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position counts the header row that the pull-to-refresh list places first, so the index
		// is reduced by one.
		url=userli.get(position-1).getImages();
		touid=userli.get(position-1).getId();
		title=userli.get(position-1).getTitle();
		moeny=userli.get(position-1).getMoney();
		caryn=userli.get(position-1).getCaryn();
		hotelyn=userli.get(position-1).getHotelyn();
		foodyn=userli.get(position-1).getFoodyn();
		car=userli.get(position-1).getCar();
		hotel=userli.get(position-1).getHotel();
		food=userli.get(position-1).getFood();
		am=userli.get(position-1).getMorningpaly();
		pm=userli.get(position-1).getAfternoonpaly();
		twoam=userli.get(position-1).getTwomorningpaly();
		twopm=userli.get(position-1).getTwoafternoonpaly();
		// Overwrites the shared phone; it is also sent below as "pone", and later refreshes post
		// this value.
		userpone=userli.get(position-1).getGuidepone();
		Intent intent = new Intent(See_user_list_guide_travel.this, Guide_tr_pl_list_detalis_pay.class);
		intent.putExtra("id", touid);
        intent.putExtra("url", url);
        System.out.println("urlurlurlurl@@@@@@@@@@@@@@@@@@@@"+url);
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
        
        intent.putExtra("pone",userpone);
        intent.putExtra("citys", cityss);
		intent.putExtra("alias",alias);
		// If the target activity is already in the task, the activities above it are cleared
		// instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fade,R.anim.hold);
	
	}
	}
	/**
	 * Shows a progress dialog while it refetches the same data in the background, then hands the
	 * result to the same handler path as the first load.
	 */
	private class GetDataTask extends
	AsyncTask<String, Integer, List<tourarrangement>> {
		@Override
		protected void onPreExecute(){
		mDialog = new ProgressDialog(See_user_list_guide_travel.this);
		mDialog.setTitle("正在刷新中。。");
		mDialog.setMessage("正在登陆服务器，请稍后...");
		mDialog.show();
		}
		/**
		 * Repeats GetTou's request and parsing. It also assigns userli here on the worker thread,
		 * before handler assigns it again on the UI thread.
		 */
		@Override
		protected List<tourarrangement> doInBackground(String... params) {
			//请求地址
			HttpPost request=new HttpPost(urlStr);
			//设置请求参数
			List<NameValuePair>paramTou=new ArrayList<NameValuePair>();
			String spone=String.valueOf(userpone);
			paramTou.add(new BasicNameValuePair("phone", spone));
			try{
			HttpClient client=See_user_list_guide_travel.getHttpClient();
			request.setEntity(new UrlEncodedFormEntity(paramTou,HTTP.UTF_8));
			HttpResponse response=client.execute(request);
			if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			HttpEntity entitys=response.getEntity();
			if (entitys != null) {
				responseMsg=EntityUtils.toString(response.getEntity()).split("~");
				if (responseMsg[0].equals("success")) {
					List<tourarrangement> tours=new ArrayList<tourarrangement>();
					for(int i=1;i<responseMsg.length;i++){
						String[] fields=responseMsg[i].split("@");
						tourarrangement t=new tourarrangement();
						t.setId(Integer.parseInt(fields[0]));
						t.setMorningpaly(fields[1]);
						t.setAfternoonpaly(fields[2]);
						t.setMoney(Integer.valueOf(fields[3]));
						t.setGuidepone(Long.valueOf(fields[4]));
						t.setUrl(fields[5]);
						t.setTitle(fields[6]);
						t.setHotel(fields[7]);
						t.setFood(fields[8]);
						t.setCar(fields[9]);
						t.setCaryn(fields[10]);
						t.setHotelyn(fields[11]);
						t.setFoodyn(fields[12]);
						t.setTwomorningpaly(fields[13]);
						t.setTwoafternoonpaly(fields[14]);
						t.setImages(fields[15]);
						tours.add(t);
					}
					userli=lis=tours;
				}
			}
			}
			client.getConnectionManager().shutdown();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return lis;
		}
		@Override
		protected void onPostExecute(List<tourarrangement> result) {
			// onPostExecute already runs on the UI thread. Sending through handler queues the
			// adapter rebuild, which happens after the refresh indicator and dialog are cleared
			// below.
			Message m=new Message();
			m.what=1;
			m.obj=result;
			handler.sendMessage(m);
			super.onPostExecute(result);
			mListView.onRefreshComplete();
			mDialog.cancel();
		}
	}
}
