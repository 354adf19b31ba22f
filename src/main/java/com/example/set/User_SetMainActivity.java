/*
 * Builds the user settings screen, whose rows open profile, order, part-time guide and about
 * screens, plus a logout button. Profile and order lookups run on worker threads that POST the
 * stored phone number to servlets and split the text reply on '@' or '~'. Results reach the UI
 * through handler codes 0 (success), 1 (query failed) and 2 (connection error); orders are opened
 * directly from the worker. A separate thread fetches the avatar file name, then the image, and
 * hands the Bitmap to handler2 with code 10. Parsed data lives in static fields and in the shared
 * Login.user object.
 */
package com.example.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.example.login.Login;
import com.example.login.first_layout;
import com.example.order_user.Order_User_list;
import com.example.service_money.Guide_money_User;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("SdCardPath")
public class User_SetMainActivity extends Activity{
	private RelativeLayout user_set_my_data,//个人信息
	 user_set_about_app,//关于App
	 set_money,//兼职说明
	 user_set_order;//个人订单
	private TextView user_name;
	/**
	 * The same object as Login.user, not a copy, so the setters in showUserThread change the user
	 * seen elsewhere.
	 */
	public static Users user = Login.user;
	/**
	 * Replaced by a freshly built list each time the order lookup succeeds; li is pointed at the
	 * same list.
	 */
	public static List<lives> lis = new ArrayList<lives>();
	/**
	 * Connection timeout of 5000 ms, applied in getHttpClient.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 超时
	/**
	 * Read (socket) timeout of 10000 ms.
	 */
	private static final int SO_TIMEOUT = 10 * 1000;
	public SharedPreferences sp;
	private ProgressDialog mDialog;
	private ImageView mclose;//关闭
	/**
	 * Static so that the static handler2 can set the avatar on it.
	 */
	private static CircularImage guide_user_img;
	private Button pen;
	/**
	 * Phone number read from prefs in onCreate; 0 means none is stored, and the order thread then
	 * skips the request and reports code 2.
	 */
	static long iphon;
	String [] showlive;
	/**
	 * Reset to null at the start of every GetUser call, so a failed call returns null rather than
	 * an older reply.
	 */
	static String responseText;
	List<String> showlivetest = new ArrayList<String>();
	String[] testshowlive;
	static List li = new ArrayList();
	private static String headUrlStr = Host.URL + "/Ball_Servets/servlet/showHeadUrl";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 查询成功，进入个人资料
				Intent intent = new Intent();
				intent.setClass(User_SetMainActivity.this,
						UserActivity.class);
				// imagePath is the static value last stored by getBitmapFromServer, which is null
				// if that request has not finished or did not get a 200 reply.
				intent.putExtra("imagePath", imagePath);
				User_SetMainActivity.this.startActivity(intent);
				User_SetMainActivity.this.overridePendingTransition(
						R.anim.fade, R.anim.hold);
				User_SetMainActivity.this.finish();
				break;
			case 1:// 查询失败
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 连接错误
				Toast.makeText(getApplicationContext(), "URL验证失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_set_main);
		// Prefs file "login" holds the cached phone under key "ipone" and the display name under
		// "name".
		sp = this.getSharedPreferences("login", Activity.MODE_PRIVATE);		
			iphon = sp.getLong("ipone", 0);
			user_set_my_data = (RelativeLayout) this.findViewById(R.id.user_set_my_data);
			user_name = (TextView) this.findViewById(R.id.user_name);
			user_set_order = (RelativeLayout) this.findViewById(R.id.user_set_order);
			user_set_about_app = (RelativeLayout) this.findViewById(R.id.user_set_about_app);
			guide_user_img = (CircularImage) this.findViewById(R.id.guide_usersetss_img);
			mclose = (ImageView) this.findViewById(R.id.setclose);
			pen = (Button) this.findViewById(R.id.pen);
			set_money = (RelativeLayout) this.findViewById(R.id.set_money);
			Button forceOffline = (Button) findViewById(R.id.force_offline);
			// Shows the literal "name" when no name has been cached yet.
			user_name.setText(sp.getString("name", "name"));
			pen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId=v.getId();
					switch(mId){
					case R.id.pen:
						Intent intent = new Intent(User_SetMainActivity.this,UserActivity_Head.class);
						User_SetMainActivity.this.startActivity(intent);
						User_SetMainActivity.this.finish();
						break;
				}
				
				}	
			});
			// 个人资料
			user_set_my_data.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId=v.getId();
					switch(mId){
					case R.id.user_set_my_data:
					// Network calls run on a separate thread because Android does not allow them
					// on the main thread.
					Thread showUserThread = new Thread(new showUserThread());
					showUserThread.start();
							break;
						}	
					}
				});
			// 兼职说明
			set_money.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId=v.getId();
					switch(mId){
					case R.id.set_money:		
					Intent intent5=new Intent(User_SetMainActivity.this,Guide_money_User.class);
					User_SetMainActivity.this.startActivity(intent5);
					User_SetMainActivity.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);
							break;
						}	
					}
				});
			// 关于App
			user_set_about_app.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int mId = v.getId();
						switch (mId) {
						case R.id.user_set_about_app:
							Intent intent5 = new Intent(User_SetMainActivity.this,
									About_App.class);
							User_SetMainActivity.this.startActivity(intent5);
							User_SetMainActivity.this.overridePendingTransition(
									R.anim.fade, R.anim.hold);
							break;
						}
					}
				});
			// 个人订单
			user_set_order.setOnClickListener(new View.OnClickListener() {			
					public void onClick(View v) {
						int mId = v.getId();
						switch (mId) {
						case R.id.user_set_order:
							// 查看个人订单
							Thread SenduserliveThread = new Thread(
									new SenduserLiveThread());
							SenduserliveThread.start();
							break;
						}
					}
					
			});
			// 关闭
			mclose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int mId = v.getId();
						switch (mId) {
						case R.id.setclose:
							User_SetMainActivity.this.finish();
							break;
						}
					}
				});
			//用户强制下线
			forceOffline.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears every key in the "login" prefs, phone and name included; commit
						// writes synchronously before the next screen starts.
						SharedPreferences.Editor spEd = sp.edit();
						spEd.clear();
						spEd.commit();
						Intent intent = new Intent();
						intent.setClass(User_SetMainActivity.this, first_layout.class);
						User_SetMainActivity.this.startActivity(intent);
						User_SetMainActivity.this.finish();
					}
				});
			// Started after all views are bound, because handler2 writes into guide_user_img.
			LoadTou show=new LoadTou();
			show.start();
}
	/**
	 * Catches anything thrown while loading the avatar so that the failure only prints a stack
	 * trace.
	 */
	class LoadTou extends Thread {
		@Override
		public void run() {
			try {
			getBitmapFromServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 从服务器查询用户信息
			private boolean showUserServer(long phone) {
				// True only for an HTTP 200 reply; responseMsg is assigned only in that case, so
				// on false it keeps its previous value.
				boolean serverValidate = false;
				String urlStr = Host.URL + "/Ball_Servets/servlet/searchUserServlet";
				HttpPost request = new HttpPost(urlStr);
				String sphone = String.valueOf(phone);
				List <NameValuePair> params = new ArrayList<NameValuePair>(); 
				params.add(new BasicNameValuePair("phone", sphone));
				System.out.println("手机号是===="+sphone);
				try {
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpClient client = getHttpClient();

					HttpResponse response = client.execute(request);
					// A reply such as "success@123@Tom@20@M@a@b@yes" splits into eight parts that
					// showUserThread reads by index 0 to 7.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 执行成功
						serverValidate = true;
						// 返回的结果以@分隔
						responseMsg = EntityUtils.toString(response.getEntity())
								.split("@");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return serverValidate;
			}
			//创建带超时设置的连接
			public static HttpClient getHttpClient() {
			    // Each call builds a new client, so no connection state is shared between
			    // requests.
			    BasicHttpParams httpParams = new BasicHttpParams();
			    HttpConnectionParams.setConnectionTimeout(httpParams,
			    		REQUEST_TIMEOUT);
			    HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			    HttpClient client = new DefaultHttpClient(httpParams);
			    return client;
			    }
			// 查看个人订单
			private boolean SendLiveServer(long phone) {
				boolean serverValidate = false;
				String urlStr = Host.URL + "/Ball_Servets/servlet/showuserlive";
				HttpPost request = new HttpPost(urlStr);
				String iphone = String.valueOf(phone);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone", iphone));
				try {
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpClient client = getHttpClient();
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 执行成功
						serverValidate = true;
						// 返回的结果以~分隔
						showlive = EntityUtils.toString(response.getEntity()).split("~");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return serverValidate;
			}
	// 查看个人订单线程
			class SenduserLiveThread implements Runnable {
				@Override
				public void run() {
					boolean SendLiveValidate = false;
					// With no stored phone, SendLiveValidate stays false and the user sees the
					// connection-error toast.
					if (iphon != 0) {
						SendLiveValidate = SendLiveServer(iphon);
					}
					Message msg = handler.obtainMessage();
					if (SendLiveValidate) {
						if (showlive[0].equals("success")) {
							List<lives> orders = new ArrayList<lives>();
							// Starts at 1 to skip the status word; a reply of just "success" gives
							// an empty order list.
							for(int i=1;i<showlive.length;i++){
								System.out.println("循环几次："+i);
								// Each order must have at least 14 fields in fixed order: id,
								// title, start time, contact name, contact phone, money,
								// description, address, latitude, longitude, end time, industry,
								// city, guide.
								String[] fields = showlive[i].split("@");
								lives en = new lives();
								// A non-numeric id, phone, money or coordinate throws here, ending
								// the thread without sending any handler message.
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
							// Both static fields now refer to this one new list.
							li = lis = orders;
							// 跳转
							Intent intent5 = new Intent(User_SetMainActivity.this,
									Order_User_list.class);
							// Opened straight from the worker thread; this screen is not finished,
							// so Back returns to it.
							User_SetMainActivity.this.startActivity(intent5);
							} else {
							msg.what = 1;// 查询失败
							handler.sendMessage(msg);
						}
					} else {
						msg.what = 2;// 连接错误
						handler.sendMessage(msg);
					}
				}
			}
			/**
			 * Two requests in sequence: GetUser gets the avatar's file name, and that name is then
			 * appended to the "/images/" path to GET the image bytes.
			 */
			public static void getBitmapFromServer() {
				imagePath = GetUser(headUrlStr, iphon);
				System.out.println("imagePath"+imagePath);
				String imageUrl=Host.URL + "/images/"+imagePath;
				System.out.println(imageUrl);
					HttpGet get = new HttpGet(imageUrl);
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;
					Bitmap pic = null;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						InputStream is = entity.getContent();
						// decodeStream returns null when the bytes are not a decodable image, so
						// pic may be null here.
						pic = BitmapFactory.decodeStream(is);
						System.out.println("pic"+pic);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Releases this client's connections whether or not the download succeeded.
					client.getConnectionManager().shutdown();
					Message m = new Message();
					m.what = 10;
					// The Bitmap, possibly null, travels in the message so that only the handler's
					// thread touches the view.
					m.obj = pic;
					handler2.sendMessage(m);	
			}
			private static String imagePath;
			@SuppressLint("HandlerLeak")
			private static Handler handler2 = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 10:
						guide_user_img.setImageBitmap((Bitmap) msg.obj);
					}
				}
			};
			// 根据手机号获取用户头像的图片路径
			public static String GetUser(String URL,long phone) {
				responseText = null;
				HttpPost request = new HttpPost(URL);
				HttpResponse response = null;
				HttpClient client = getHttpClient();
				List <NameValuePair> params = new ArrayList<NameValuePair>(); 
				String spone = String.valueOf(phone);
				params.add(new BasicNameValuePair("phone", spone)); 
				try {
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					response = client.execute(request);
					System.out.println("反映信息：+"+response.getStatusLine().getStatusCode());
					if (response.getStatusLine().getStatusCode() ==HttpStatus.SC_OK) {
						System.out.println("进入：+"+ response.getStatusLine().getStatusCode());
						responseText = EntityUtils.toString(response.getEntity());
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				client.getConnectionManager().shutdown();
				return responseText;
	}
			/**
			 * Filled by showUserServer from the '@'-split reply.
			 */
			String [] responseMsg,statemsg;
			// 查看用户线程
			
			class showUserThread implements Runnable {

				/**
				 * Status word "success" leads to fields 1 to 7: phone, username, age, sex, label,
				 * remarks, authentication.
				 */
				public void run() {
					boolean serverValidate = false;// 标识查询是否成功
					System.out.println("手机号为：=====" + user.getPhone());
					// A local copy re-read from prefs, hiding the static iphon for this method.
					long iphon = sp.getLong("ipone",0);
					if (iphon != 0) {
						serverValidate = showUserServer(iphon);
					}
					Message msg = handler.obtainMessage();
					if (serverValidate) {// 连接服务器成功
						if (responseMsg[0].equals("success")) {
							// Long.parseLong and Integer.parseInt throw on non-numeric text, which
							// ends the thread without sending a message.
							user.setPhone(Long.parseLong(responseMsg[1]));
							user.setUsername(responseMsg[2]);
							user.setAge(Integer.parseInt(responseMsg[3]));
							user.setSex(responseMsg[4]);
							user.setLabel(responseMsg[5]);
							user.setRemarks(responseMsg[6]);
							user.setAuthentication(responseMsg[7]);
							// Caches the fresh username so that onCreate shows it in user_name the
							// next time this screen opens.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("name",user.getUsername());
							editor.commit();
							// Code 0 makes handler open UserActivity and close this screen.
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							msg.what = 1;// 查询失败
							handler.sendMessage(msg);
						}
					} else {
						msg.what = 2;// 连接错误
						handler.sendMessage(msg);
					}
				}
			}
}
