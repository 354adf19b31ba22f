/*
 * Lets the user view and edit their profile, then submits the changes to the server. onCreate
 * binds the views, starts a GetTu thread that downloads the avatar named by the "imagePath" extra,
 * and fills the fields from the shared SetMainActivity.user object. The save button shows a
 * progress dialog and runs AlterThread, which builds a Users from the fields, posts it through
 * AlterServer and sends a result code to handler, which dismisses the dialog and, on success,
 * closes the screen. The avatar path goes through static state: bitUser and userTou are set in
 * initView and read by the static download method and handler2.
 */
package com.example.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.doublefi123.diary.widget.CircularImage;
import com.example.commom.Host;
import com.example.entity.Users;
import com.example.set.SetMainActivity;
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
import org.apache.http.util.EntityUtils;

public class UserActivity extends Activity implements View.OnClickListener {
	// 编辑
	EditText name_text, age_text, remarks_text;
	// 性别
	private ToggleButton sex_text;
	// 手机号
	TextView phone_text;
	// 关闭
	private ImageView mUserClose;
	// 头像
	static CircularImage userTou;
	// 头像图片路径
	static String bitUser;
	/**
	 * Read when the activity instance is constructed, so SetMainActivity.user must already be set;
	 * showinformation and AlterThread both depend on it.
	 */
	Users users = SetMainActivity.user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.user_main);
		dlg = new Dialog(UserActivity.this, R.style.dialog);
		// initView must run before GetTu starts, because the download reads bitUser and its
		// handler writes into userTou, both assigned there.
		initView();
		GetTu gettu = new GetTu();
		gettu.start();
		showinformation();
	}

	private void showinformation() {

		name_text.setText(users.getUsername());

		age_text.setText(String.valueOf(users.getAge()));

		phone_text.setText(String.valueOf(users.getPhone()));

		remarks_text.setText(users.getRemarks().toString());

		sex_text.setText(users.getSex().toString());

		/**
		 * 判断是否是认证用户
		 */
		 System.out.println("Authentication"+users.getAuthentication());
		 // The authentication value must parse as a decimal integer or Integer.valueOf throws;
		 // when it equals sertid (1) the au_btn_user label is cleared.
		 int an = Integer.valueOf(users.getAuthentication());
		if(an ==sertid){
			au_btn_user.setText("");
		}
	}

	// 保存
	Button alter;
	Dialog dlg;
	private ProgressDialog mDialog;
	String gender_btn = "";
	int sertid = 1;
	List<String> mTagList = new ArrayList<String>();

	private void initView() {
		name_text = (EditText) findViewById(R.id.user_name);
		sex_text = (ToggleButton) findViewById(R.id.gender_btn);
		age_text = (EditText) findViewById(R.id.user_age);
		phone_text = (TextView) findViewById(R.id.user_phone);
		remarks_text = (EditText) findViewById(R.id.user_remarks);
		alter = (Button) findViewById(R.id.storage);
		au_btn_user = (TextView) findViewById(R.id.au_btn_user);
		mUserClose = (ImageView) findViewById(R.id.userclose);
		userTou = (CircularImage) findViewById(R.id.guide_user_img1);
		bitUser = getIntent().getStringExtra("imagePath");
		/**
		 * 点击开关的时候
		 */
		sex_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					System.out.println("isChecked:" + isChecked);
					gender_btn = "";
				}
				if (isChecked == false) {
					System.out.println("isChecked:" + isChecked);
					gender_btn = "";
				}
			}
		});

		/**
		 * 关闭按钮
		 */
		mUserClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/**
		 * 保存按钮
		 */
		alter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog = new ProgressDialog(UserActivity.this);
				mDialog.setTitle("");
				mDialog.setMessage("正在链接服务器，请稍后...");
				mDialog.show();
				// mDialog is created before the thread starts because every handler case cancels
				// it.
				Thread AlterThread = new Thread(new AlterThread()); // 开启线程
				AlterThread.start();
			}

		});
	}

	String responseMsg;

	/**
	 * 访问是否修改信息成功
	 */
	private boolean AlterServer(Users users) {
		// Stays false on a non-200 status and on any exception while encoding, connecting or
		// reading, so both cases reach AlterThread as the same failure.
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/reviseUserServlet";
		HttpPost request = new HttpPost(urlStr);
		String pone = String.valueOf(users.getPhone());
		String age = String.valueOf(users.getAge());
		// 使用名值对来传递需要的参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("iphone", pone));
		params.add(new BasicNameValuePair("name", users.getUsername()));
		params.add(new BasicNameValuePair("", users.getSex()));
		params.add(new BasicNameValuePair("label", users.getLabel()));
		params.add(new BasicNameValuePair("age", age));
		params.add(new BasicNameValuePair("remarks", users.getRemarks()));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			// 判断服务器是否成功响应
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 如果状态码为200
																	// 就是正常返回
				serverValidate = true;
				// 获得响应String服务器的响应内容 如果服务器返回的成功，那么以下语句输出内容为success
				responseMsg = EntityUtils.toString(response.getEntity());
				// AlterThread compares this stored body with "success" right after the call, on
				// the same thread; a non-200 response leaves responseMsg unchanged.
				System.out.println(responseMsg);

			}
		} catch (Exception e) {
			// 捕获异常
			e.printStackTrace();
		}
		return serverValidate;
	}

	int screenWidth = 0;

	@Override
	public void onClick(View v) {

	}

	List<String> mtag = new ArrayList<String>();

	/***
	 * 修改信息的线程。
	 */

	class AlterThread implements Runnable {

		@Override
		public void run() {
			Users u = new Users();
			u.setPhone(users.getPhone());
			u.setUsername(name_text.getText().toString());

			try {
				u.setAge(Integer.parseInt(age_text.getText().toString()));
			} catch (NumberFormatException e) {
				// 年龄为空或不是数字：不提交，关闭进度框并提示
				handler.sendEmptyMessage(1);
				return;
			}
			// Sex is sent as whatever text the toggle shows at save time.
			u.setSex(sex_text.getText().toString());
			/**
			 * 数组的拼接。。
			 */
			String label = "";
			// Joins mtag with commas and no leading separator: for [a, b, c] the label becomes
			// "a,b,c", and an empty list sends an empty label.
			for (int i = 0; i < mtag.size(); i++) {
				if (label.equals("")) {
					label = mtag.get(i);
				} else {
					label = label + "," + mtag.get(i);
				}
			}
			u.setLabel(label);
			u.setRemarks(remarks_text.getText().toString());

			boolean AlterValidate = AlterServer(u);

			// Result codes: 0 when the server answered 200 with exactly "success", 1 when it
			// answered 200 with anything else, 2 when the request failed or returned another
			// status.
			Message msg = handler.obtainMessage();
			if (AlterValidate) {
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
	};

	/**
	 * Built during field initialisation on the UI thread, so messages from AlterThread are handled
	 * there, where the dialog and toasts may be touched; only case 0 also finishes the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 1:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Used only by getHttpClient: 5 s to connect and 10 s of socket inactivity while reading,
	 * after which execute throws and AlterServer returns false.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟

	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟

	/**
	 * HttpClient类代表一个HTTP客户端，所有的HTTP资源或者服务的连接都需要通过HttpClient来进行
	 * 提供了可插拔扩展的HTTP连接管理器 提供了可插拔的证书认证机制 提供了Cookie管理器
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 链接时间
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		// 读取时间
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	TextView au_btn_user;

	/**
	 * 从服务器取得头像
	 */
	public static void getBitmapFromServer() {
		// Runs on the GetTu thread and uses a plain DefaultHttpClient, so the timeouts from
		// getHttpClient do not apply to the avatar download.
		String imageUrl = Host.URL + "/images/"+bitUser;
		System.out.println(imageUrl);
		HttpGet get = new HttpGet(imageUrl);
		HttpClient client = new DefaultHttpClient();
		// Stays null if the request or decoding fails, and that null is still posted, so handler2
		// then sets a null bitmap on userTou.
		Bitmap pic = null;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			pic = BitmapFactory.decodeStream(is);
			System.out.println("" + pic);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		Message m = new Message();
		m.what = 1;
		m.obj = pic;
		handler2.sendMessage(m);
	}

	/**
	 * Static, so it can only reach the view through the static userTou; only what == 1 is handled,
	 * and its obj must be a Bitmap or null.
	 */
	private static Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bit = (Bitmap) msg.obj;
				
				userTou.setImageBitmap(bit);
				break;
			}
		}
	};

	class GetTu extends Thread {
		@Override
		public void run() {
			getBitmapFromServer();
		}
	}
}
