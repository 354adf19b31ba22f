/*
 * Builds a settings screen that reads the saved phone number and name from the "login"
 * preferences, loads an avatar in the background and opens other screens when its rows are tapped.
 * Tapping a row starts a worker thread that POSTs the phone number as a form field to a servlet
 * under Host.URL. The thread splits the plain-text reply on "~" into records and "@" into fields,
 * fills the shared user object or a static list, and then starts the next activity. Failures and
 * navigation that must run on the UI thread go through handler as codes 0, 1 and 2, and the avatar
 * bitmap goes through handler2 as code 10. The static iphon is set in onCreate and must be set
 * before any worker thread reads it.
 */
package com.example.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doublefi123.diary.widget.CircularImage;
import com.example.commom.Host;
import com.example.entity.Users;
import com.example.entity.lives;
import com.example.entity.tourarrangement;
import com.example.gu_tr_pl_te.Guide_tr_pl_list;
import com.example.login.Login;
import com.example.login.first_layout;
import com.example.order_guide.Order_Guide_list;
import com.example.user.UserActivity;
import com.example.user.UserActivity_Head;
import com.example.zhuzhu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SetMainActivity extends Activity {
	private RelativeLayout set_my_data;
	private RelativeLayout set_my_order;
	private RelativeLayout set_guide_travel;
	private ProgressDialog mDialog;
	private TextView user_name;
	private static final int REQUEST_TIMEOUT = 5*1000;//设置请求超时5秒钟  
    /**
     * Both timeouts are in milliseconds and apply only to clients built by getHttpClient;
     * getBitmapFromServer creates its own DefaultHttpClient without them.
     */
    private static final int SO_TIMEOUT = 10*1000;  //设置等待数据超时10秒钟  
    private RelativeLayout set_about_app;
	public SharedPreferences sp;
	/**
	 * Read from the "ipone" preference in onCreate, where 0 is the default when nothing is saved;
	 * every worker thread skips its request when this is 0, so that case ends as message code 2.
	 */
	static long iphon;
	private ImageView mclose;
	String[] showlive;
	String[] toufields;
	String[] showtou;
	String[]testshowlive;
	
	List<String> showlivetest = new ArrayList<String>();
	/**
	 * Written by showUserServer as the reply split on "@"; showUserThread reads indices 0 to 7
	 * from it, so a reply with fewer fields cannot be loaded.
	 */
	String[] responseMsg;
	String[] statemsg;
	/**
	 * Set by getBitmapFromServer from the server reply and passed to UserActivity as the
	 * "imagePath" extra when handler gets code 0.
	 */
	private static String imagePath;
	private static CircularImage guide_user_img;
	static String responseText;
	/**
	 * Refers to the same object as Login.user, so showUserThread's setters change that shared
	 * object in place rather than a private copy.
	 */
	public static Users user = Login.user;
	/**
	 * Replaced as a whole by SendLiveThread, which assigns a freshly built list before starting
	 * Order_Guide_list.
	 */
	public static List<lives> lis = new ArrayList<lives>();
	/**
	 * Cleared and refilled in place by showTouListThread before Guide_tr_pl_list is started.
	 */
	public static List<tourarrangement> tou = new ArrayList<tourarrangement>();
	private static String headUrlStr = Host.URL + "/Ball_Servets/servlet/showHeadUrl";
	static List li = new ArrayList();
	 private Button pen;
	 /**
	  * Only code 10 is handled; it carries the decoded avatar from the LoadTou thread so the view
	  * is updated through the handler rather than directly from that worker.
	  */
	 private static Handler handler2 = new Handler( ) {
			public void handleMessage( Message msg ) {
				switch ( msg.what ) {
					case 10:
						guide_user_img.setImageBitmap((Bitmap) msg.obj);
						break;
				}
			}
		};
	/**
	 * Code 0 means the user data loaded: it opens UserActivity with imagePath and closes this
	 * screen. Code 1 means the server answered but the first token was not "success". Code 2 means
	 * no phone was saved, the status was not 200 or the request threw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				System.out.println("进入case0");
				Intent intent = new Intent();
				intent.setClass(SetMainActivity.this, UserActivity.class);
				intent.putExtra("imagePath", imagePath);
				System.out.println(imagePath);
				startActivity(intent);
				SetMainActivity.this.finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						"查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						"URL验证失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 查询用户个人信息的服务器连接
	private boolean showUserServer(long phone) {
		// Returns true only when the status is 200, and stores the reply in responseMsg only then;
		// any exception is printed and gives false, leaving responseMsg from an earlier call
		// unchanged.
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/searchUserServlet";
		// URL连接
		HttpPost request = new HttpPost(urlStr);
		String sphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", sphone));
		System.out.println("手机号是===="+sphone);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 创建HttpClient对象
			HttpClient client = getHttpClient();
			// 发送POST请求
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				// For a reply "success@123@name@20@..." responseMsg[0] is "success" and
				// responseMsg[1] is "123", which showUserThread parses as the phone.
				responseMsg = EntityUtils.toString(response.getEntity()).split(
						"@");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}
	 /** 
     * 得到HttpClient对象 
     */  
    public static HttpClient getHttpClient() {  
        //HttpParams用来配置HttpClient  
        HttpParams httpParams = new BasicHttpParams();   
        //设置连接超时和Socket超时  
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);   
        // A connection that takes more than 5000 ms to open, or a read that waits more than 10000
        // ms, throws inside execute, and the callers turn that into false.
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);   

        // A new client is built on every call, so no connections or settings are shared between
        // requests.
        HttpClient client = new DefaultHttpClient(httpParams);  
        return client;
    }
	//查询用户状态的服务器连接
		private boolean showUserStateServer(long phone) {
			// Same request shape as showUserServer but a different servlet, and the reply is split
			// on "~" into statemsg instead of on "@".
			boolean serverValidate = false;
			String urlStr = Host.URL + "/Ball_Servets/servlet/searchUserStateServlet";
			// URL连接
			HttpPost request = new HttpPost(urlStr);
			String sphone = String.valueOf(phone);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", sphone));
			System.out.println("手机号是===="+sphone);
			try {
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				// 创建HttpClient对象
				HttpClient client = getHttpClient();
				// 发送POST请求
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					serverValidate = true;
					statemsg = EntityUtils.toString(response.getEntity()).split(
							"~");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return serverValidate;
		}
	//获取订导信息
	private boolean SendLiveServer(long phone){
		// The reply is split on "~" into records; SendLiveThread expects record 0 to be "success"
		// and each later record to hold one order.
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/searchSendLive";
		// URL连接
		HttpPost request = new HttpPost(urlStr);
		String iphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", iphone));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 创建HttpClient对象
			HttpClient client = getHttpClient();
			// 发送POST请求
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				showlive = EntityUtils.toString(response.getEntity()).split(
						"~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
		}
		/**
		 * Runs on a worker thread started by the set_my_order row. Each record after the first is
		 * split on "@" into 14 fields in a fixed order. Fields 0, 4, 5, 8 and 9 are parsed as
		 * numbers, so a short or non-numeric record throws out of run and no message is sent.
		 */
		class SendLiveThread implements Runnable {
			public void run() {
				boolean SendLiveValidate = false;
				if (iphon != 0) {
					SendLiveValidate = SendLiveServer(iphon);
				}
				Message msg = handler.obtainMessage();
				if (SendLiveValidate) {
					if (showlive[0].equals("success")) {
						List<lives> orders = new ArrayList<lives>();
						// For "success~1@a@...~2@b@..." the loop runs for i = 1 and 2 and builds
						// two orders; a reply of just "success" leaves the list empty but still
						// opens the list screen.
						for (int i = 1; i < showlive.length; i++) {
							System.out.println("循环几次：" + i);
							String[] fields = showlive[i].split("@");
							lives en = new lives();
							en.setId(Integer.parseInt(fields[0]));
							en.setTitle(fields[1]);
							en.setStarttime(fields[2]);
							en.setContactname(fields[3]);
							en.setContactphone(Long.parseLong(fields[4]));
							en.setMoney(Integer.parseInt(fields[5]));
							en.setDescribe(fields[6]);
							en.setAddress(fields[7]);
							en.setLatitude(Double.parseDouble(fields[8]));
							en.setLongitude(Double.parseDouble(fields[9]));
							en.setEndtime(fields[10]);
							en.setIndustry(fields[11]);
							en.setCity(fields[12]);
							en.setGuide(fields[13]);
							orders.add(en);
						}
						// The list is fully built before both static list fields are pointed at
						// it, so no reader sees a half-filled list.
						li = lis = orders;
						Intent intent5 = new Intent(SetMainActivity.this,Order_Guide_list.class);
						
						startActivity(intent5);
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
		//从服务器获取行程安排
		private boolean ShowTouListServer(long phone){
			// Same request shape as SendLiveServer, posting to the showtoura servlet and storing
			// the "~"-split reply in showtou.
			boolean serverValidate = false;
			String urlStr = Host.URL + "/Ball_Servets/servlet/showtoura";
			// URL连接
			HttpPost request = new HttpPost(urlStr);
			String iphone = String.valueOf(phone);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", iphone));
			try {
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				// 创建HttpClient对象
				HttpClient client = getHttpClient();
				// 发送POST请求
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					serverValidate = true;
					showtou = EntityUtils.toString(response.getEntity()).split(
							"~");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return serverValidate;
			}
		//我发布的行程服务器连接
		class showTouListThread implements Runnable {
			public void run() {
				boolean TouListValidate = false;
				if (iphon != 0) {
					TouListValidate = ShowTouListServer(iphon);
				}
				Message msg = handler.obtainMessage();
				if (TouListValidate) {
					if (showtou[0].equals("success")) {
						// Clearing before the loop keeps a repeated load from appending the same
						// trips twice.
						tou.clear();
						for (int i = 1; i < showtou.length; i++) {
							System.out.println("循环几次：" + i);
							toufields = showtou[i].split("@");
							tourarrangement t = new tourarrangement();
							t.setId(Integer.valueOf (toufields[0]));
							t.setMorningpaly(toufields[1]);
							t.setAfternoonpaly(toufields[2]);
							t.setMoney(Integer.valueOf(toufields[3]));
							t.setGuidepone(Long.valueOf(toufields[4]));
							t.setUrl(toufields[5]);
							t.setTitle(toufields[6]);
							t.setHotel(toufields[7]);
							t.setFood(toufields[8]);
							t.setCar(toufields[9]);
							t.setHotelyn(toufields[10]);
							t.setFoodyn(toufields[11]);
							t.setCaryn(toufields[12]);
							t.setTwomorningpaly(toufields[13]);
							t.setTwoafternoonpaly(toufields[14]);
							t.setState(Integer.valueOf(toufields[15]));
							tou.add(t);
						}
					
						Intent intent5 = new Intent(SetMainActivity.this,Guide_tr_pl_list.class);
						
						startActivity(intent5);
						// The fade and hold animations replace the default transition to the trip
						// list.
						overridePendingTransition(R.anim.fade, R.anim.hold);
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
		
		//查包个人信息服务器连接
		class showUserThread implements Runnable {
			/**
			 * Runs on a worker thread started by the set_my_data row. On "success" it copies
			 * fields 1 to 7 into the shared user and saves the user name.
			 */
			public void run() {
				boolean serverValidate = false;
				if (iphon != 0) {
					serverValidate = showUserServer(iphon);
				}
	
				Message msg = handler.obtainMessage();
				if (serverValidate) {
					if (responseMsg[0].equals("success")) {
						user.setPhone(Long.parseLong(responseMsg[1]));
						user.setUsername(responseMsg[2]);
						user.setAge(Integer.parseInt(responseMsg[3]));
						user.setSex(responseMsg[4]);
						user.setLabel(responseMsg[5]);
						user.setRemarks(responseMsg[6]);
						user.setAuthentication(responseMsg[7]);
						// The name is saved under "name", the key onCreate reads to fill
						// user_name, so the new name shows the next time this screen is built.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("name", user.getUsername());
						// commit writes synchronously, so the name is stored before code 0 makes
						// the handler close this screen.
						editor.commit();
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
		
		//向指定地址提交手机号，返回服务器响应内容
		public static String GetUser(String URL, long phone) {
			
			// Resetting the shared static first makes a failed or non-200 request return null
			// instead of the text from an earlier call.
			responseText = null;
			HttpPost request = new HttpPost(URL);
			HttpClient client = getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String spone = String.valueOf(phone);
			params.add(new BasicNameValuePair("phone", spone));
			// 发送服务器端
			try {
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse response = client.execute(request);
				System.out.println("反映信息：+" + response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					System.out.println(
							"进入：+" + response.getStatusLine().getStatusCode());
					responseText = EntityUtils.toString(response.getEntity());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The client is shut down after every call, whether or not the request succeeded.
			client.getConnectionManager().shutdown();
			return responseText;
		}
		//获取图片
		 public static void getBitmapFromServer(){
		    	// The first request asks the headUrlStr servlet for the avatar file name; its
		    	// reply is used directly as the path under "/images/".
		    	imagePath=GetUser(headUrlStr,iphon);		    	System.out.println("imagePath"+imagePath);
		    	String imageUrl=Host.URL + "/images/"+imagePath;System.out.println(imageUrl);
		        Bitmap pic = null;
		            HttpGet get=new HttpGet(imageUrl);
		            HttpClient client=new DefaultHttpClient();
		            try{
		                HttpResponse response=client.execute(get);
		                HttpEntity entity=response.getEntity();
		                InputStream is = entity.getContent();
		                // decodeStream returns null when the bytes are not a decodable image, and
		                // pic stays null when execute throws.
		                pic= BitmapFactory.decodeStream(is);
		                System.out.println("pic"+pic);
		            }catch(ClientProtocolException e){
		                e.printStackTrace();
		            } catch (IOException e) {
						e.printStackTrace();
					}
		            client.getConnectionManager().shutdown();
		        

		     

		        // Code 10 is sent whether or not the download worked, so handler2 may receive a
		        // null bitmap.
		        Message m=new Message();    //更改图片
		        m.what=10;
		        m.obj=pic;
		       
		        handler2.sendMessage(m);
		    }
		  /**
		   * Runs getBitmapFromServer off the main thread, because Android throws on network access
		   * from the main thread; any exception is caught and ignored, so a failed load leaves the
		   * avatar unchanged.
		   */
		  class LoadTou extends Thread {
				/**
				 * 运行在子线程中
				 */
				public void run() {
					try {	
						getBitmapFromServer();	
					

					} catch (Exception e) {
					}
				}
			}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//去除标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.set_main);
			pen=(Button)findViewById(R.id.pen);
			// sp must be assigned before the name and phone are read below and before any listener
			// or worker thread uses it.
			sp = getSharedPreferences("login", Context.MODE_PRIVATE);
			set_my_data = (RelativeLayout) findViewById(R.id.set_my_data);
			set_my_order = (RelativeLayout) findViewById(R.id.set_my_order);
			user_name = (TextView) findViewById(R.id.user_name);
			set_about_app = (RelativeLayout) findViewById(R.id.set_about_app);
			set_guide_travel=(RelativeLayout) findViewById(R.id.set_guide_travel);
			mclose = (ImageView) findViewById(R.id.setclose);
		    guide_user_img = (CircularImage) findViewById(R.id.guide_user_img);
			Button forceOffline = (Button) findViewById(R.id.force_offline);
		
			// 显示用户名
			user_name.setText(sp.getString("name", "name"));
			// 得到保存账号
			iphon = sp.getLong("ipone", 0);

			// 设置我的个人资料点击事件
			set_my_data.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each listener is attached to a single view, so its switch always takes the
					// case for that view's id.
					int mId = v.getId();
					switch (mId) {
					case R.id.set_my_data:
						// 开启线程2
						Thread showUserThread = new Thread(new showUserThread());
						showUserThread.start();
						break;

					default:
						break;
					}
				}

			});
			// 设置修改头像按钮
			
			
			pen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.pen:
						Intent intent = new Intent(SetMainActivity.this, UserActivity_Head.class);
						startActivity(intent);
						// This screen is closed after UserActivity_Head opens, so Back does not
						// return to it.
						SetMainActivity.this.finish();
						break;

					default:
						break;
					}
				}
			});
			set_my_order.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.set_my_order:
						// 开启线程2
						Thread SendliveThread = new Thread(new SendLiveThread());
						// The request runs on its own thread; Order_Guide_list is started from
						// that thread only after the reply is parsed.
						SendliveThread.start();
						break;

					default:
						break;
					}
				}

			});
			// 设置软件推荐信息点击事件
			set_about_app.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.set_about_app:
						Intent intent5 = new Intent(SetMainActivity.this,
								About_App.class);
						startActivity(intent5);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						break;
					default:
						break;
					}
				}

			});
			// 设置行程安排的点击事件
			set_guide_travel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.set_guide_travel:
						Intent intent5 = new Intent(SetMainActivity.this, Guide_tr_pl_list.class);
						 startActivity(intent5);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						// Unlike the order row, this row opens Guide_tr_pl_list directly without a
						// request and then closes this screen.
						finish();
						break;
					default:
						break;
					}
				}

			});
			// 设置关闭按钮的点击事件
			mclose.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.setclose:
						
						SetMainActivity.this.finish();
						break;

					default:
						break;
					}

				}

			});

			// 设置强制下线按钮的点击事件
			forceOffline.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Editor spEd = sp.edit();
					// clear removes every entry in "login", including the saved phone and name, so
					// the next onCreate falls back to 0 and "name".
					spEd.clear();
					spEd.commit();
					Intent intent = new Intent();
					intent.setClass(SetMainActivity.this, first_layout.class);
					// FLAG_ACTIVITY_CLEAR_TOP makes Android remove activities above first_layout
					// if it is already in the task, so Back cannot return to the logged-in
					// screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			// The avatar load starts only after guide_user_img has been found, because handler2
			// writes the bitmap into that view.
			LoadTou t=new LoadTou();   //开启后台线程加载头像
			t.start();
		}
}
