/*
 * Shows the logged-in user's tour listings in a pull-to-refresh list. onCreate reads the saved
 * phone from the "login" preferences, and a plain thread posts it to the showtoura servlet, parses
 * the '~' and '@' separated reply into tourarrangement objects and sends the list to the
 * main-thread handler, which builds a new adapter. Pulling down runs the same request in an
 * AsyncTask behind a progress dialog and sends its result through the same handler. Tapping a row
 * copies that listing into an intent for the detail screen and closes this one. The static list
 * userli is written by both background paths and read by the click handler.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.commom.Host;
import com.example.entity.Users;
import com.example.entity.tourarrangement;
import com.example.zhuzhu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Guide_tr_pl_list extends Activity{
	private PullToRefreshListView mListView;
	private ProgressDialog mDialog;
	/**
	 * Scratch array for one record's fields in GetTou, overwritten on each loop pass.
	 */
	static String[] touT;
	private static String[] responseMsg;
	private static final int SO_TIMEOUT = 10000;// SO_TIMEOUT：socket等待数据的超时时间
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static String urlStr = Host.URL + "/Ball_Servets/servlet/showtoura";
	private Handler mHandler;
	/**
	 * Backs the current adapter and the row lookups in onItemClick, so it must hold the list that
	 * was last handed to the adapter.
	 */
	static List<tourarrangement> userli;
	/**
	 * GetTou returns this list. It is replaced only after a "success" reply, so a failed request
	 * returns the previous result, or an empty list on the first load.
	 */
	private static List<tourarrangement> toura = new ArrayList<tourarrangement>();
	static long userpone;
	private ArrayList<HashMap<String, Object>> dlist;
	MyAdapter_Guide_tr_pl_list adapter;
	private ImageView list_add;
	int age;
	Users use = new Users();
	String title;
	String hotel;
	String food;
	int moeny;
	String car;
	String[] showtou;
	String[] toufields;
	String caryn;
	String hotelyn;
	String foodyn;

	String twoam;
	String twopm;
	String am;
	String pm;
	/**
	 * Built by GetDataTask on each successful refresh and then assigned to userli.
	 */
	public static List<tourarrangement> lis = new ArrayList<tourarrangement>();
	public SharedPreferences sp;
	private ImageView list_send_close;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gu_tr_pl_main_list);
		sp = getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		list_add = (ImageView) findViewById(R.id.list_add);
		// Falls back to 0 when no phone was saved, and "0" is then posted as the phone parameter.
		userpone = sp.getLong("ipone", 0);
		list_send_close = (ImageView) findViewById(R.id.list_send_close);
		list_send_close.setOnClickListener(new OnClickListener() {
			
			@Override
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
		list_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_add:
					Intent intent = new Intent(Guide_tr_pl_list.this, Guide_tr_pl_list_text1.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;

				default:
					break;
				}
			}
		});
		dlist = new ArrayList<HashMap<String, Object>>();
		mListView = (PullToRefreshListView) findViewById(R.id.list_gu_tr_del);
        // Only a pull from the top of the list triggers a refresh.
        mListView.setMode(Mode.PULL_FROM_START);
        // The first load runs on its own thread because network I/O must not run on the UI thread;
        // the list stays unfilled until the handler gets message 1.
        new GetTouThread().start();
        
        mListView.setOnItemClickListener(new OnItemClickListenerImpl());
        mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The phone passed here is ignored, because doInBackground reads the static
                // userpone.
                new GetDataTask().execute(new Long[]{userpone});
            }
        });
	}
	
	   /**
	    * Builds a new client on every call, with a 5 s connect timeout and a 10 s wait for socket
	    * data.
	    */
	   public static HttpClient getHttpClient() {
	        BasicHttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
	        HttpClient client = new DefaultHttpClient(httpParams);
	        return client;
	    }
	    List<tourarrangement> GetTou(){
	    	HttpPost request = new HttpPost(urlStr);
	    	String iphone=String.valueOf(userpone);
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("phone", iphone));
	    	try {
	    		request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	    		HttpClient client=getHttpClient();
	    		HttpResponse response=client.execute(request);
	    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    			HttpEntity entitys = response.getEntity();
	    			if (entitys != null) {
	    				// An empty body splits to a single empty token, so the "success" check
	    				// fails and the old list is returned.
	    				responseMsg = EntityUtils.toString(response.getEntity()).split("~");
		    			if(responseMsg[0].equals("success")){
		    				for(int i=1;i<responseMsg.length;i++){
				    			System.out.println(responseMsg[i]);
				    		}toura = new ArrayList<tourarrangement>();
			    			for(int i=1;i<responseMsg.length;i++){
			    				touT = responseMsg[i].split("@");
			    				tourarrangement t = new tourarrangement();
			    				// A non-numeric id, money or phone throws NumberFormatException,
			    				// and a record with fewer than 16 fields throws
			    				// ArrayIndexOutOfBoundsException. Both are caught below and end
			    				// the loop.
			    				t.setId(Integer.valueOf(touT[0]));
			    				t.setMorningpaly(touT[1]);
			    				t.setAfternoonpaly(touT[2]);
			    				t.setMoney(Integer.valueOf(touT[3]));
			    				t.setGuidepone(Long.valueOf(touT[4]));
			    				t.setUrl(touT[5]);
			    				t.setTitle(touT[6]);
			    				t.setHotel(touT[7]);
			    				t.setFood(touT[8]);
			    				t.setCar(touT[9]);
			    				t.setCaryn(touT[10]);
			    				t.setHotelyn(touT[11]);
			    				t.setFoodyn(touT[12]);
			    				t.setTwomorningpaly(touT[13]);
			    				t.setTwoafternoonpaly(touT[14]);
			    				t.setImages(touT[15]);
			    				toura.add(t);
				    		}	
		    			}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return toura;
	    }
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; message 1 is
	 * the only case it handles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				userli = (List<tourarrangement>) msg.obj;
				// Each message gets a new adapter over the received list instead of updating the
				// old one.
				mListView.setAdapter(adapter = new MyAdapter_Guide_tr_pl_list(getApplicationContext(),
						userli,R.layout.gu_tr_pl_main_item_list));
				adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	class GetTouThread extends Thread {
		@Override
		public void run() {
			try {
				userli=GetTou();
				System.out.println("userli::"+userli);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Message m = new Message();
			m.what = 1;
			m.obj = userli;
			// Sent even after a failure, and it then carries whatever GetTou returned, so the list
			// is still shown.
			handler.sendMessage(m);
		}
	}
	/**
	 * Repeats GetTou's request and parsing for pull-to-refresh, but keeps its results in lis and
	 * userli instead of toura.
	 */
	private class GetDataTask extends AsyncTask<Long, Integer, List<tourarrangement>> {
        @Override
        protected void onPreExecute() {	
        	mDialog = new ProgressDialog(Guide_tr_pl_list.this);
    		mDialog.setTitle("正在刷新中。。");
    		mDialog.setMessage("正在登陆服务器，请稍后...");
    		mDialog.show();
        }
        
        @Override
        protected List<tourarrangement> doInBackground(Long... params) {
        	HttpPost request = new HttpPost(urlStr);
        	System.out.println("userpone"+userpone);
	    	String iphone=String.valueOf(userpone);
	    	List<NameValuePair> paramstou = new ArrayList<NameValuePair>();
	    	paramstou.add(new BasicNameValuePair("phone", iphone));
	    	try {
	    		request.setEntity(new UrlEncodedFormEntity(paramstou, HTTP.UTF_8));
	    		HttpClient client=getHttpClient();
	    		HttpResponse response=client.execute(request);
	    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    			HttpEntity entitys = response.getEntity();
	    			if (entitys != null) {
	    				showtou = EntityUtils.toString(response.getEntity()).split("~");
		    			if(showtou[0].equals("success")){
		    				 lis = new ArrayList<tourarrangement>();
			    			for(int i=1;i<showtou.length;i++){
			    				System.out.println("循环几次："+i);
			    				toufields = showtou[i].split("@");
			    				tourarrangement t = new tourarrangement();
			    				t.setId(Integer.valueOf(toufields[0]));
			    				t.setMorningpaly(toufields[1]);
			    				t.setAfternoonpaly(toufields[2]);
			    				t.setMoney(Integer.valueOf(toufields[3]));
			    				t.setGuidepone(Long.valueOf(toufields[4]));
			    				t.setUrl(toufields[5]);
			    				t.setTitle(toufields[6]);
			    				t.setHotel(toufields[7]);
			    				t.setFood(toufields[8]);
			    				t.setCar(toufields[9]);
			    				t.setCaryn(toufields[10]);
			    				t.setHotelyn(toufields[11]);
			    				t.setFoodyn(toufields[12]);
			    				t.setTwomorningpaly(toufields[13]);
			    				t.setTwoafternoonpaly(toufields[14]);
			    				t.setImages(toufields[15]);
			    				lis.add(t);
				    		}
		    				// userli changes only after a "success" reply; otherwise the current
		    				// userli is returned and redrawn unchanged.
		    				userli=lis;
		    			}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	 return userli;
        }
        
        @Override
        protected void onPostExecute(List<tourarrangement> result) {
        	// The new adapter is posted through the handler, so it is set up in a later turn of
        	// the main loop, after the refresh spinner and dialog below are cleared.
        	Message m =new Message();
    		m.what=1;
    		m.obj=result;
    		handler.sendMessage(m);
            super.onPostExecute(result);
            mListView.onRefreshComplete();
            // Dismisses the dialog shown in onPreExecute; the task reaches this point even when
            // the request failed.
            mDialog.cancel();
        }
    }
	/**
	 * Subtracts 1 from the row position because the pull-to-refresh list puts a header at position
	 * 0. Position 1 therefore maps to userli index 0.
	 */
	private class OnItemClickListenerImpl implements OnItemClickListener{

    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		System.out.println("jinru");
    		Intent intent =new Intent(Guide_tr_pl_list.this,Guide_tr_pl_list_detalis_del.class);
    		intent.putExtra("id", userli.get(position-1).getId());
    		intent.putExtra("money", userli.get(position-1).getMoney());
    		intent.putExtra("caryn", userli.get(position-1).getCaryn());
    		intent.putExtra("hotelyn", userli.get(position-1).getHotelyn());
    		intent.putExtra("foodyn", userli.get(position-1).getFoodyn());
    		intent.putExtra("car", userli.get(position-1).getCar());
    		intent.putExtra("hotel", userli.get(position-1).getHotel());
    		intent.putExtra("food", userli.get(position-1).getFood());
    		intent.putExtra("am", userli.get(position-1).getMorningpaly());
    		intent.putExtra("pm", userli.get(position-1).getAfternoonpaly());
    		intent.putExtra("twoam", userli.get(position-1).getTwomorningpaly());
    		intent.putExtra("pone", userli.get(position-1).getGuidepone());
    		intent.putExtra("twopm", userli.get(position-1).getTwoafternoonpaly());
    		intent.putExtra("image", userli.get(position-1).getImages());
    		startActivity(intent);
    		// Closes this list once the detail screen starts, so Back from the detail screen does
    		// not come back here.
    		finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
    	}
       }
}
