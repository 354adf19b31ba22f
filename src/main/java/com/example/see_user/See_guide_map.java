/*
 * Shows a Baidu map centred on coordinates passed in the launching Intent, downloads a list of
 * users on a worker thread and puts one marker per user on the map, with the icon chosen by the
 * user's sex. Tapping a marker opens an info window with the user's name, age and head image.
 * Tapping that window copies the user's fields into activity fields and starts a thread that
 * fetches the user's tour arrangements, then opens the tour detail screen with them. Server
 * replies are split into "~" records and "@" fields, and failures reach the UI through a Handler
 * whose message codes pick a toast or a screen. In onCreate, initBaidu must run before
 * setLinstener, because the listeners attach to the map and the centre popup that initBaidu
 * creates.
 */
package com.example.see_user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.doublefi123.diary.widget.CircularImage;
import com.example.address.guide_Address;
import com.example.commom.Host;
import com.example.commom.L;
import com.example.commom.T;
import com.example.entity.Users;
import com.example.entity.tourarrangement;
import com.example.list.guide.MainActivity_list_guide;
import com.example.login.Login;
import com.example.zhuzhu.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class See_guide_map extends Activity implements OnClickListener,
		OnGetGeoCoderResultListener {
	/**
	 * Created in initBaidu and destroyed in onDestroy; its reverse-geocode results arrive in
	 * onGetReverseGeoCodeResult, which fills the centre popup.
	 */
	GeoCoder mSearch = null;
	private static final String TAG = See_guide_map.class.getSimpleName();
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Applied at once in initBaidu, before the animated move to the target zoom takes over.
	 */
	private float zoomLevel = 14.5f;

	boolean isFirstLoc = true;


	/**
	 * Marker icons: the first is used when a user's sex matches the literal compared in
	 * addInfosOverlay, the second for every other value.
	 */
	private BitmapDescriptor mIconMaker;
	private BitmapDescriptor mIconMaker2;

	/**
	 * 0.0 in either coordinate means no position is known; the docenter case in onClick then skips
	 * recentering.
	 */
	private double mCurrentLantitude = 0.0;
	private double mCurrentLongitude = 0.0;

	LocationClient mLocClient;


	/**
	 * The "login" preferences file; adduserThread reads the stored phone number from it under
	 * "ipone", defaulting to 0.
	 */
	public SharedPreferences sp;
	Users users = Login.user;
	private String mCurrentCity = null;

	/**
	 * Holds the last parsed tour arrangement; showtouraThread replaces it for each record, so the
	 * detail Intent carries the values of the final record.
	 */
	tourarrangement en = new tourarrangement();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_guide);

		// Opened before initBaidu so the preferences are ready for any worker thread started
		// afterwards.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);

		// Also starts the user download, so the markers appear later than this call returns.
		initBaidu();
		setupView();
		setLinstener();
		// Draws whatever the user list holds at this moment; showuserThread redraws once its
		// download has been parsed.
		addInfosOverlay();
	}

	public void setupView() {
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.cook_man);

		mIconMaker2 = BitmapDescriptorFactory
				.fromResource(R.drawable.cook_woman);
	}

	public void setLinstener() {

		// The listener's callbacks are empty, so map moves and zooms trigger nothing here.
		mBaiduMap
				.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

					public void onMapStatusChange(MapStatus arg0) {
					}

					public void onMapStatusChangeFinish(MapStatus arg0) {
					}

					public void onMapStatusChangeStart(MapStatus arg0) {
					}
				});

		// A tap on plain map area closes any open info window; returning false from the POI
		// callback leaves POI taps to the map's default handling.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();

			}

			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});

		// The returned boolean tells the map whether the marker click was consumed; it is false
		// only when setInfoWindowClickThree finds no projection.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {

				return setInfoWindowClickThree(marker);

			}
		});

		// Opens the travel list screen with the centre coordinates held in myCentureLatitude and
		// myCentureLongitude.
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(See_guide_map.this,
								See_user_list_guide_travel.class);
						intent.putExtra("Latitude", myCentureLatitude);
						intent.putExtra("Longitude", myCentureLongitude);
						See_guide_map.this.startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				});
		// Closing the screen just finishes the activity; the switch matches only this button's id.
		receiveclose = (ImageView) findViewById(R.id.receiveclose);
		receiveclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.receiveclose:
					See_guide_map.this.finish();
					break;

				default:
					break;
				}

			}
		});

		// Forwards this activity's own "Longitude", "Latitude" and "citys" extras to
		// guide_Address; missing coordinates arrive there as 0.0 and a missing city as null.
		ll_fabu = (Button) findViewById(R.id.ll_fabu);
		ll_fabu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {

				case R.id.ll_fabu:
					Intent intents = getIntent();
					double Longitude = intents
							.getDoubleExtra("Longitude", 0.0);
					double Latitude = intents.getDoubleExtra("Latitude", 0.0);
					String city = intents.getStringExtra("citys");

					Intent intent = new Intent(See_guide_map.this,
							guide_Address.class);
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", city);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Filled from the tapped user in the info window's click handler and read by showtouraThread
	 * to build the detail Intent, so they must be set before that thread starts.
	 */
	String name, sex, remarks, Authentication, head, ucity;
	int age;
	long userpone;

	/**
	 * Reads the Users object that addInfosOverlay stored in the marker's bundle under
	 * "Overlayinfo" and builds an info window from the inflated pop_map_centure2 layout. It
	 * returns false without showing anything when the map has no projection yet, and true once the
	 * window is shown.
	 */
	public boolean setInfoWindowClickThree(Marker marker) {
		final Users user = (Users) marker.getExtraInfo().getSerializable(
				"Overlayinfo");

		View view = LayoutInflater.from(See_guide_map.this).inflate(
				R.layout.pop_map_centure2, null);

		TextView textname = (TextView) view.findViewById(R.id.locationName);
		textname.setText("姓名 :" + user.getUsername());
		TextView texthuo = (TextView) view.findViewById(R.id.locationTips);
		texthuo.setText("年龄  :" + user.getAge());
		CircularImage userHead = (CircularImage) view.findViewById(R.id.imageView1);

		// Picasso loads the head image from the server's images path into the circular view
		// asynchronously.
		Picasso.with(getApplicationContext())
				.load(Host.URL + "/images/" + user.getHead())
				.into(userHead);





		LatLng ll = marker.getPosition();
		Projection mProjection = mBaiduMap.getProjection();
		if (mProjection == null) {
			return false;
		}
		// The info window is drawn from a bitmap made of the inflated view, not from the live
		// view.
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);

		// Moves the anchor up by converting the marker to screen pixels, lowering y by 47 and
		// converting back. Screen y grows downward, so a marker at p.y = 500 anchors the window at
		// y = 453, just above the icon.
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		L.i(TAG, "p.x=" + p.x);
		L.i(TAG, "p.y=" + p.y);
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

		// The -47 is the window's vertical pixel offset from the shifted anchor point.
		InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47,
				new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						userpone = user.getPhone();
						name = user.getUsername();
						sex = user.getSex();
						age = user.getAge();
						remarks = user.getRemarks();
						Authentication = user.getAuthentication();
						ucity = user.getCity();
						head = user.getHead();
						// The thread reads the fields above, so start it after they are set
						Thread showtouraThread1 = new Thread(
								new showtouraThread());
						showtouraThread1.start();

						// Closes the window as soon as the lookup starts; the result arrives later
						// through the thread.
						mBaiduMap.hideInfoWindow();

					}
				});

		mBaiduMap.showInfoWindow(pointWindow);

		return true;

	}

	/**
	 * mBaiduMap.clear() removes every overlay first, so calling this again after a download
	 * redraws the full list rather than adding duplicate markers. The loop variable shadows the
	 * user list field; each marker gets zIndex 5 and a bundle under "Overlayinfo", which
	 * setInfoWindowClickThree reads back on a tap.
	 */
	public void addInfosOverlay() {
		mBaiduMap.clear();
		for (Users user : user) {
			LatLng latLng = new LatLng(user.getLatitude(), user.getLongitude());
			System.out.println(user.getLongitude() + "," + user.getLatitude());
			OverlayOptions overlayOptions;
			// Any sex value other than this exact literal, including a differently written one,
			// gets the second icon.
			if (user.getSex().equals("男")) {
				overlayOptions = new MarkerOptions()
						.position(latLng).icon(mIconMaker).zIndex(5);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo", user);
				marker.setExtraInfo(bundle);
			} else {
				overlayOptions = new MarkerOptions()
						.position(latLng).icon(mIconMaker2).zIndex(5);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo", user);
				marker.setExtraInfo(bundle);

			}
		}

	}

	@Override
	public void onClick(View v) {

		// Only the docenter id is handled; clicks from any other view fall through the switch with
		// no effect.
		switch (v.getId()) {
		case R.id.docenter:
			if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0) {
				// Pans to the current position while keeping the present zoom.
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

			break;

		}

	}

	public void initBaidu() {

		// Missing coordinate extras become 0.0, which centres the map on 0,0.
		Intent intent = getIntent();
		double Longitude = intent.getDoubleExtra("Longitude", 0.0);
		double Latitude = intent.getDoubleExtra("Latitude", 0.0);

		// Stored in a static field so showguideServer can send it as the "citys" parameter.
		city = intent.getStringExtra("citys");

		mSearch = GeoCoder.newInstance();

		// Registers this activity as the receiver of geocoder results.
		mSearch.setOnGetGeoCodeResultListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();



		// Sets the zoom instantly, then animates to the target point at eight levels below the
		// map's maximum; if getMaxZoomLevel returned 21, the map would end at zoom 13.
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);

		float f = mBaiduMap.getMaxZoomLevel();
		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f - 8);
		mBaiduMap.animateMapStatus(u);


		// Runs the user download off the main thread, since the HTTP call blocks until it succeeds
		// or times out.
		Thread showuserThread1 = new Thread(new showuserThread());
		showuserThread1.start();

		// Must run before setLinstener, which looks up a view inside centerPopView.
		initCenterAddrPop();
		hideZoomControls();

	}

	/**
	 * Walks the MapView's direct children and hides any ZoomControls. INVISIBLE keeps the
	 * controls' layout space, whereas GONE would free it.
	 */
	public void hideZoomControls() {
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	LayoutInflater centerInflater;
	TextView locationNameTextView;
	TextView locationTipsTextView;
	View centerPopView;
	PopupWindow centerPopWindow;
	private ImageView receiveclose;
	private Button ll_fabu;
	private LinearLayout guide_list_int;

	/**
	 * Builds the centre popup once: it is not focusable, closes on outside touches, and caches the
	 * two text views that showCenterAddrPop writes into.
	 */
	@SuppressWarnings("deprecation")
	public void initCenterAddrPop() {
		centerInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null,
				false);
		centerPopWindow = new PopupWindow(centerPopView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		centerPopWindow.setOutsideTouchable(true);
		locationNameTextView = (TextView) centerPopView
				.findViewById(R.id.locationName);
		locationTipsTextView = (TextView) centerPopView
				.findViewById(R.id.locationTips);
	}

	/**
	 * Hides the name line when the name is null or empty and shows it otherwise; the address text
	 * is always replaced, even with null.
	 */
	public void showCenterAddrPop(Double latitude, Double longitude,
			String name, String address) {

		if (name == null || name.length() == 0) {
			locationNameTextView.setVisibility(View.GONE);
		} else {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(name);
		}
		locationTipsTextView.setText(address);


	}

	/**
	 * Forwards the pause to the MapView and the analytics agent before the framework's own
	 * handling.
	 */
	@Override
	protected void onPause() {

		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();

	}

	/**
	 * Releases map resources in order: the location layer is switched off, the MapView is
	 * destroyed, the first marker icon is recycled, then the geocoder is destroyed.
	 */
	@Override
	protected void onDestroy() {

		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();

		mIconMaker.recycle();

		mMapView = null;

		mSearch.destroy();

		super.onDestroy();

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a toast; otherwise the business circle is used as
		// the popup's name and the address as its tips.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
		} else {

			showCenterAddrPop(myCentureLatitude, myCentureLongitude,
					result.getBusinessCircle(), result.getAddress());

		}
	}

	/**
	 * Centre coordinates passed to the travel list screen and to the centre popup.
	 */
	double myCentureLatitude = 0.0, myCentureLongitude = 0.0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 1 with RESULT_OK; the map pans to the returned "lat" and
		// "lng", which default to 0, and the popup shows the returned city and address.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			LatLng ll = new LatLng(data.getDoubleExtra("lat", 0),
					data.getDoubleExtra("lng", 0));
			String city = data.getStringExtra("city");
			String address = data.getStringExtra("address");
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			showCenterAddrPop(myCentureLatitude, myCentureLongitude, city,
					address);
			T.showShort(getApplicationContext(), "已移动到所选位置");
		}
	}

	String[] responseMsglist;
	String addmsg;

	String[] responseMsg;
	// onCreate draws it while showuserThread still adds to it
	List<Users> user = new CopyOnWriteArrayList<Users>();
	String[] fields;

	/**
	 * Connection timeout of 5 s and socket read timeout of 10 s, used by getHttpClient for every
	 * request.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;

	/**
	 * Sends a POST with no body and, on HTTP 200, splits the reply on "~" into responseMsg. It
	 * returns true only for status 200; any exception is printed and gives false. It blocks, so it
	 * is called only from showuserThread.
	 */
	private boolean showuserServer() {
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/showCookStateServlet";
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();

		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity()).split(
						"~");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}

	class showuserThread implements Runnable {
		@Override
		public void run() {

			if (showuserServer()) {
				// Records are separated by "~" and fields by "@"; the first record is the status
				if (responseMsg[0].equals("success")) {

					// Starting at index 1 skips the status record. Each record needs 14 "@" fields
					// in this order, with longitude at index 8 before latitude at index 9; a
					// shorter record or a non-numeric number field throws out of run().
					for (int i = 1; i < responseMsg.length; i++) {
						fields = responseMsg[i].split("@");
						Users use = new Users();
						use.setId(Integer.parseInt(fields[0]));
						use.setPhone(Long.parseLong(fields[1]));
						use.setUsername(fields[2]);
						use.setAge(Integer.parseInt(fields[3]));
						use.setSex(fields[4]);
						use.setLabel(fields[5]);
						use.setRemarks(fields[6]);
						use.setState(fields[7]);
						use.setLongitude(Double.parseDouble(fields[8]));
						use.setLatitude(Double.parseDouble(fields[9]));
						use.setAuthentication(fields[10]);
						use.setCat(fields[11]);
						use.setCity(fields[12]);
						use.setHead(fields[13]);
						user.add(use);

					}

				}

				// the map is drawn on the main thread
				runOnUiThread(new Runnable() {
					public void run() {
						addInfosOverlay();
					}
				});

			}

		}

	}

	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs on the UI
	 * thread. Code 0 opens the guide list screen, 1 and 3 show validation toasts, and 2 shows a
	 * network failure toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(See_guide_map.this, MainActivity_list_guide.class);
				See_guide_map.this.startActivity(intent);
				break;

			case 1:
				Toast.makeText(getApplicationContext(), "密码错误或者帐号错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:

				Toast.makeText(getApplicationContext(), "网络链接失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "帐号和密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Posts phone, latitude, longitude and city as a UTF-8 form. On HTTP 200 it stores the raw
	 * reply in addmsg and returns true; any exception is printed and gives false.
	 */
	private boolean addUserAdder(long pone, double latitude, double longitude,
			String city) {
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/addUseradder";
		String spone = String.valueOf(pone);
		String slatitude = String.valueOf(latitude);
		String slongitude = String.valueOf(longitude);

		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", spone));
		params.add(new BasicNameValuePair("latitude", slatitude));
		params.add(new BasicNameValuePair("longitude", slongitude));
		params.add(new BasicNameValuePair("city", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				addmsg = EntityUtils.toString(response.getEntity());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}


	/**
	 * Posts the static city as "citys" and, on HTTP 200, splits the reply on "~" into
	 * responseMsglist.
	 */
	private boolean showguideServer() {
		boolean serverValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/showguide";
		HttpPost request = new HttpPost(urlStr);

		HttpClient client = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		System.out.println("city======" + city);

		params.add(new BasicNameValuePair("citys", city));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverValidate = true;
				responseMsglist = EntityUtils.toString(response.getEntity())
						.split("~");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverValidate;
	}

	/**
	 * Replaces the static listuser with the parsed guides, 11 fields per record, then sends code
	 * 0. A "failed" status sends 1, a network failure sends 2, and any other status sends no
	 * message.
	 */
	class showguideThread implements Runnable {
		@Override
		public void run() {
			boolean serverValidate = showguideServer();
			Message msg = handler.obtainMessage();
			if (serverValidate) {
				if (responseMsglist[0].equals("success")) {

					for (int i = 0; i < responseMsglist.length; i++) {
						System.out.println(responseMsglist[i]);
					}
					// Cleared before parsing, so the list holds only this response even when it
					// has no records.
					listuser.clear();
					for (int i = 1; i < responseMsglist.length; i++) {
						userfields = responseMsglist[i].split("@");
						Users user = new Users();
						user.setId(Integer.parseInt(userfields[0]));
						user.setPhone(Long.parseLong(userfields[1]));
						user.setUsername(userfields[2]);
						user.setAge(Integer.parseInt(userfields[3]));
						user.setSex(userfields[4]);
						user.setRemarks(userfields[5]);
						user.setAuthentication(userfields[6]);
						user.setCity(userfields[7]);
						user.setLabel(userfields[8]);
						user.setReceived(userfields[9]);
						user.setPosted(userfields[10]);
						listuser.add(user);
					}
					msg.what = 0;
					handler.sendMessage(msg);
				} else if (responseMsglist[0].equals("failed")) {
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
	 * Copies the current coordinates into the logged-in user and posts them with the stored phone
	 * number and the Intent's city. With no known position both coordinates are 0.0.
	 */
	class adduserThread implements Runnable {
		public void run() {
			LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
			users.setLongitude(mCurrentLongitude);
			users.setLatitude(mCurrentLantitude);
			long pone = sp.getLong("ipone", 0);
			Intent intent = getIntent();
			String city = intent.getStringExtra("citys");
			double latitude = users.getLatitude();
			double longitude = users.getLongitude();
			boolean serverValidate = addUserAdder(pone, latitude, longitude,
					city);
			if (serverValidate) {
				if (addmsg.equals("success")) {

				}

			}
		}
	}

	/**
	 * Creates a new client on every call with the shared connect and read timeouts, so no
	 * connection state is kept between requests.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	String[] showtou;

	/**
	 * Posts the given phone number and, on HTTP 200, splits the reply on "~" into showtou; the
	 * status check happens in showtouraThread.
	 */
	private boolean showtouraServer(long phone) {

		boolean showtouranValidate = false;
		String urlStr = Host.URL + "/Ball_Servets/servlet/showtoura";

		HttpPost request = new HttpPost(urlStr);
		String iphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", iphone));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();

			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				showtouranValidate = true;
				showtou = EntityUtils.toString(response.getEntity()).split("~");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showtouranValidate;

	}

	String[] toufields, userfields;
	/**
	 * Public static, so these lists and the city outlive this activity and can be reached from any
	 * class without passing them through an Intent.
	 */
	public static List<tourarrangement> tou = new ArrayList<tourarrangement>();
	public static String city;
	public static List<Users> listuser = new ArrayList<Users>();

	/**
	 * Skips the request when userpone is 0, which ends in code 2 just like a failed request. On a
	 * "success" status it parses records of 15 "@" fields into tou, then starts the detail screen
	 * from this worker thread. Any other status sends code 1.
	 */
	class showtouraThread implements Runnable {
		public void run() {
			boolean showtouraValidate = false;
			if (userpone != 0) {
				showtouraValidate = showtouraServer(userpone);

			}
			Message msg = handler.obtainMessage();
			if (showtouraValidate) {
				if (showtou[0].equals("success")) {

					// Cleared before parsing, so tou holds only the tapped user's arrangements.
					tou.clear();

					for (int i = 1; i < showtou.length; i++) {
						System.out.println(showtou[i]);
					}
					for (int i = 1; i < showtou.length; i++) {

						System.out.println("循环几次：" + i);
						toufields = showtou[i].split("@");
						en = new tourarrangement();
						en.setId(Integer.parseInt(toufields[0]));
						en.setMorningpaly(toufields[1]);
						en.setAfternoonpaly(toufields[2]);
						en.setMoney(Integer.valueOf(toufields[3]));
						en.setGuidepone(Long.valueOf(toufields[4]));
						en.setUrl(toufields[5]);
						en.setTitle(toufields[6]);
						en.setHotel(toufields[7]);
						en.setFood(toufields[8]);
						en.setCar(toufields[9]);
						en.setCaryn(toufields[10]);
						en.setHotelyn(toufields[11]);
						en.setFoodyn(toufields[12]);
						en.setTwomorningpaly(toufields[13]);
						en.setTwoafternoonpaly(toufields[14]);
						tou.add(en);
					}

					Intent intent = new Intent(See_guide_map.this,
							See_user_list_guide_travel.class);
					intent.putExtra("name", name);
					intent.putExtra("sex", sex);
					intent.putExtra("age", age);
					intent.putExtra("remarks", remarks);
					intent.putExtra("userpone", userpone);
					intent.putExtra("Authentication", Authentication);
					intent.putExtra("citys", ucity);
					intent.putExtra("head", head);
					// en now refers to the final parsed record. If the reply held only the status
					// record, en keeps its earlier value.
					intent.putExtra("title", en.getTitle());
					intent.putExtra("moeny", en.getMoney());
					intent.putExtra("caryn", en.getCaryn());
					intent.putExtra("hotelyn", en.getHotelyn());
					intent.putExtra("foodyn", en.getFoodyn());
					intent.putExtra("car", en.getCar());
					intent.putExtra("hotel", en.getHotel());
					intent.putExtra("food", en.getFood());
					intent.putExtra("am", en.getMorningpaly());
					intent.putExtra("pm", en.getAfternoonpaly());
					intent.putExtra("twoam", en.getTwomorningpaly());
					intent.putExtra("twopm", en.getTwoafternoonpaly());


					See_guide_map.this.startActivity(intent);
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


}
