/*
 * Shows a travel plan from Intent extras, with an image Gallery, and hands the plan on to
 * BMOB_PAY_MainActivity when the pay button is pressed. onCreate receives the image addresses as
 * one '&'-joined string and splits it into an array for MyImageAdapter. A second loading path is
 * built from initView, GalleryWhetherStop1, mHandler and LoadImageTask. When a gallery selection
 * stays put for one second, it loads the selected image and its neighbours, caches the bitmaps in
 * the static imagesCache and asks mHandler to refresh imageAdapter. The lists urls and url and the
 * field num are shared by the gallery callbacks, the worker threads and the main-thread handler.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.MyImageAdapter;
import com.example.paytest.BMOB_PAY_MainActivity;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Guide_tr_pl_list_detalis_pay extends Activity implements AdapterView.OnItemClickListener {

	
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

	private Button work_pay;
	private ImageView close;
	private Gallery gallery;
	private TextView tr_name;
	int id;
	int money;
	String urlimage;
	String alias;
	String title;
	long pone;
	String cityss;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gu_tr_pl_main_detalis_pay);
		Files.mkdir(this);
		close = (ImageView) this.findViewById(R.id.close);
		gu_tr_pl_money_name = (TextView) this.findViewById(R.id.gu_tr_pl_money_name);
		gu_tr_pl_img = (ImageView) this.findViewById(R.id.gu_tr_pl_img);
		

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
		work_pay = (Button) this.findViewById(R.id.work_pay);
		tr_name = (TextView) this.findViewById(R.id.tr_name);
		gallery = (Gallery) this.findViewById(R.id.gallery);
		
		Intent intent = getIntent();
		urlimage = intent.getStringExtra("url");
		System.out.println("urlimage" + urlimage);
		// 去掉末尾多余的"&"
		if (urlimage.endsWith("&")) {
			urlimage = urlimage.substring(0, urlimage.length() - 1);
		}
		System.out.println(urlimage);
		alias = intent.getStringExtra("alias");
		id = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		// The amount is read under the key "moeny" and forwarded under the same key, so both the
		// sender and BMOB_PAY_MainActivity must use that spelling.
		money = intent.getIntExtra("moeny", 0);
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
		// The city arrives under the key "citys" but is forwarded under "city".
		cityss = intent.getStringExtra("citys");
		pone = intent.getLongExtra("pone", 0);

		tr_name.setText(title);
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
		gu_tr_pl_money_name.setText(String.valueOf(money));
		// Splitting "a.jpg&b.jpg" gives the array {"a.jpg", "b.jpg"}, one gallery entry per
		// address.
		String[] urlimages= urlimage.split("&");
		gallery.setAdapter(new MyImageAdapter(getApplicationContext(), urlimages));
		work_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.work_pay:
					// Only the id, alias, title, amount, city and pone are passed to the payment
					// screen, and finishing this screen removes it from the back stack.
					Intent intent = new Intent(Guide_tr_pl_list_detalis_pay.this,BMOB_PAY_MainActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("alias", alias);
					intent.putExtra("title", title);
					intent.putExtra("moeny", money);
					intent.putExtra("city", cityss);
					intent.putExtra("pone", pone);
					startActivity(intent);
					Guide_tr_pl_list_detalis_pay.this.finish();
					
					break;

				default:
					break;
				}
				
			}
		});
		//关闭
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					
					Guide_tr_pl_list_detalis_pay.this.finish();
					
					break;

				default:
					break;
				}
				
			}
		});

	}
	/**
	 * These static fields are shared by every instance of this activity; imagesCache maps an image
	 * address to its decoded Bitmap and is filled by LoadImageTask.
	 */
	public static ImageAdapter imageAdapter;
	public static Object imagesCache1;
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * urls is the list that neighbour loading indexes into, while url is the batch of addresses
	 * that the worker thread queues and mHandler case 1 drains.
	 */
	List<String> urls = new ArrayList<String>();// 图片链接数组
	List<String> url = new ArrayList<String>();
	/**
	 * Index of the current gallery selection; it is written on the main thread and re-read by the
	 * worker thread after its one-second wait.
	 */
	private int num=0;
	@SuppressWarnings("deprecation")
	private void initView() {
		imageAdapter = new ImageAdapter(urls, this);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			/* 选中时: */
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The new index is stored before the delayed check starts, so that the check can
				// tell whether the selection has since moved.
				num=arg2;
				Log.i("mahua", "ItemSelected==" + num);
				GalleryWhetherStop1();
			}

			/* 未选中时 */
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Each selection starts its own thread, which snapshots num, sleeps one second and queues work
	 * only if num is unchanged. With 10 urls and num 3, it queues urls 3, 2 and 4; num 0 queues 0
	 * and 1; and num 9 queues 9 and 8.
	 */
	private void GalleryWhetherStop1() {
		// 停留1秒后仍选中同一项时，加载当前及相邻的图片
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					int index = num;
					Thread.sleep(1000);
					if (index == num) {
						url.add(urls.get(num));
						if (num != 0) {
							if (urls.get(num - 1) != null)
								url.add(urls.get(num - 1));
						}
						if (num != urls.size() - 1) {
							if (urls.get(num + 1) != null)
								url.add(urls.get(num + 1));
						}

						// The queued addresses are handed to the main thread, which starts the
						// loading tasks in case 1.
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}
	/**
	 * Case 0 arrives from LoadImageTask each time a bitmap is cached and redraws the gallery. Case
	 * 1 starts one LoadImageTask per queued address.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 刷新图片列表
				case 0:
					imageAdapter.notifyDataSetChanged();
					break;
				case 1:
					for (int i = 0; i < url.size(); i++) {
						LoadImageTask task = new LoadImageTask();
						task.execute(url.get(i));
						Log.i("mahua", url.get(i));
					}
					// Clearing the list after starting the tasks means the next batch queued by a
					// worker begins empty.
					url.clear();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				String url = params[0];
				// When Files.compare reports false, the bytes are downloaded with Net, decoded,
				// cached in memory and written with Files.saveImage; otherwise they are read back
				// with Files.readImage. Either way, message 0 triggers a refresh, and on any
				// exception the task returns null without sending it.
				boolean isExists = Files.compare(url);
				if (!isExists) {
					Net net = new Net();
					byte[] data = net.downloadResource(Guide_tr_pl_list_detalis_pay.this,
							url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Guide_tr_pl_list_detalis_pay.imagesCache.put(url, bitmap);
					Files.saveImage(url, data);
				} else {
					byte[] data = Files.readImage(url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Guide_tr_pl_list_detalis_pay.imagesCache.put(url, bitmap);
				}

				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

}
