/*
 * Lets the user pick several image files from external storage and sends the chosen paths on to
 * the third step of trip creation. onCreate first walks the whole storage tree into files, then a
 * list shows one row per path. Clicking a row toggles its path in selected and refreshes the rows
 * and the confirm count. Thumbnails are decoded off the main thread by Util and set through a
 * callback. Confirm forwards the selection, plus the caryn, hotelyn and foodyn extras this screen
 * received, then closes it.
 */
package com.example.Multiselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gu_tr_pl_te.Guide_tr_pl_list_text3;
import com.example.zhuzhu.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：列出手机存储里的图片文件，可多选，确定后带着选中的路径回到新建行程第三步
 */
public class ImgFileListActivity extends Activity {
	/**
	 * Absolute paths of every image found, in the order findImages met them; row positions index
	 * straight into this list.
	 */
	ArrayList<String> files = new ArrayList<String>();
	/**
	 * Paths the user has ticked, in click order; each click either removes a path or adds it, so a
	 * path is never held twice.
	 */
	ArrayList<String> selected = new ArrayList<String>();
	Util util = new Util(this);
	Button tv_confirm;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgfilelist);
		// Fills files before the adapter is attached, so getCount sees the complete list on the
		// first layout.
		findImages(Environment.getExternalStorageDirectory());
		tv_confirm = (Button) findViewById(R.id.tv_confirm);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter = new BaseAdapter() {
			public int getCount() {
				return files.size();
			}

			public String getItem(int position) {
				return files.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.imgfileadapter, parent, false);
				}
				String path = files.get(position);
				((TextView) v.findViewById(R.id.filename_textview)).setText(new File(path).getName());
				((CheckBox) v.findViewById(R.id.checkBox1)).setChecked(selected.contains(path));
				ImageView img = (ImageView) v.findViewById(R.id.filephoto_imgview);
				// Clearing first keeps a recycled row from showing the previous path's thumbnail
				// while the new one decodes.
				img.setImageBitmap(null);
				util.imgExcute(img, new ImgCallBack() {
					public void resultImgCall(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				}, path);
				return v;
			}
		});
		// 点击一项选中或取消
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = files.get(position);
				// remove returns false when the path was not selected, and only then is it added;
				// e.g. clicking the same row twice leaves selected as it was.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				// e.g. with two paths ticked the button reads 确定(2).
				tv_confirm.setText("确定(" + selected.size() + ")");
				// Redraws the visible rows so every checkbox matches selected again.
				adapter.notifyDataSetChanged();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImgFileListActivity.this, Guide_tr_pl_list_text3.class);
				intent.putStringArrayListExtra("files", selected);
				intent.putExtra("caryn", getIntent().getStringExtra("caryn"));
				intent.putExtra("hotelyn", getIntent().getStringExtra("hotelyn"));
				intent.putExtra("foodyn", getIntent().getStringExtra("foodyn"));
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Walks the tree depth first: directories are recursed into, and other files are kept when the
	 * lowercased name ends in .jpg, .jpeg or .png, so IMG.JPG counts too. listFiles gives null for
	 * a folder that cannot be listed, and that folder is skipped.
	 */
	private void findImages(File dir) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File file : list) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(file.getAbsolutePath());
			}
		}
	}
}
