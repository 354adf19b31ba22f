/*
 * Third step of the arrangement: it takes the three flags from step two, collects a title and the
 * hotel, food and car names, and shows thumbnails for the paths in a "files" string-list extra.
 * Each shown path is mirrored into the static filelist, which step four reads later to upload
 * images. Tapping a thumbnail removes it from both the layout and filelist. next_3 forwards the
 * text fields and flags to Guide_tr_pl_list_text4, and chise goes to ImgFileListActivity with only
 * the flags. Both of them finish this screen.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.Multiselect.ImgCallBack;
import com.example.Multiselect.ImgFileListActivity;
import com.example.Multiselect.Util;
import com.example.zhuzhu.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 导游新建安排
 * 第三步
 *
 */
public class Guide_tr_pl_list_text3 extends Activity {
    RelativeLayout relativeLayout2;
    LinearLayout select_layout;
    // 显示选中图片的内容
    ArrayList<String> listfile = new ArrayList<String>();
    /**
     * This list is static so step four's upload thread can still read it after this activity has
     * finished. It outlives the activity and is shared by every instance.
     */
    public static ArrayList<String> filelist = new ArrayList<String>();
    ListView listView;  
    /**
     * The tool object is built while the fields are initialised, before onCreate runs, with this
     * activity as its argument.
     */
    Util util = new Util(this); // 工具类
    Bundle bundle;
    
    private EditText gu_tr_pl_title1;
    private EditText gu_tr_pl_hotel_na;
    private EditText gu_tr_pl_food_na;
    private EditText gu_tr_pl_car_na;
    private Button next_3;
    String caryn;
    String hotelyn;
    String foodyn;
    Button choise_button;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.gu_tr_pl_main3); 
        
        //获取上一页传过来的数据
        Intent  intent = getIntent();
        // Each value is null if the extra is absent. It is passed on unchanged, both to step four
        // and to the picker.
        caryn   = intent.getStringExtra("caryn");
        hotelyn = intent.getStringExtra("hotelyn");
        foodyn  = intent.getStringExtra("foodyn");
        
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);

        gu_tr_pl_title1 = (EditText) findViewById(R.id.gu_tr_pl_title1);       
        gu_tr_pl_hotel_na = (EditText) findViewById(R.id.gu_tr_pl_hotel_na);       
        gu_tr_pl_food_na = (EditText) findViewById(R.id.gu_tr_pl_food_na);       
        gu_tr_pl_car_na = (EditText) findViewById(R.id.gu_tr_pl_car_na);  
        select_layout = (LinearLayout) findViewById(R.id.selected_image_layout); 
        choise_button = (Button) findViewById(R.id.button3);
        next_3 = (Button) findViewById(R.id.next_3);
        
      //下一页按钮
        next_3.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Guide_tr_pl_list_text3.this, Guide_tr_pl_list_text4.class);
                // The text is read when the button is tapped. An empty field sends an empty
                // string, not null.
                intent.putExtra("title", gu_tr_pl_title1.getText().toString());
                intent.putExtra("hotel", gu_tr_pl_hotel_na.getText().toString());
                intent.putExtra("food", gu_tr_pl_food_na.getText().toString());
                intent.putExtra("car", gu_tr_pl_car_na.getText().toString());
                
                System.out.println(caryn+hotelyn+foodyn);
                intent.putExtra("caryn", caryn);
                intent.putExtra("hotelyn", hotelyn);
                intent.putExtra("foodyn", foodyn);
                
                
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold); 
                // Finishing here means step four's back press does not return to this screen.
                finish();
            }
        });
        
        // intent接收返回的数据，将显示在线图片内容显示在Imageview上
        bundle = getIntent().getExtras();
        // The strip starts with just the files this intent carries, and so does filelist.
        filelist.clear();
        // Without a "files" list, filelist stays empty after the clear above, and no thumbnails
        // are shown.
        if (bundle != null && bundle.getStringArrayList("files") != null) {
            listfile = bundle.getStringArrayList("files");
            for (String url : listfile) {
                // 向显示图片的布局添加图片  
                try {
                    System.out.println();
                    // If iconImage throws, the path is neither shown nor added to filelist, so the
                    // label count and filelist stay in step.
                    ImageView imageView = iconImage(url);
                    filelist.add(url);
                    select_layout.addView(imageView);
                    // The label uses the child count of select_layout, refreshed after each
                    // addition. For example, three readable paths end with "已选择(3)张".
                    choise_button.setText("已选择("+select_layout.getChildCount()+")张");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }             
            }
        }
        
    }
    
    // 图片动态添加到布局上
    public ImageView iconImage(String filepath) throws FileNotFoundException {
        // 图片属性对象，决定图片的位置等
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                relativeLayout2.getLayoutParams().height - 10,
                relativeLayout2.getLayoutParams().height - 10);

        // The view starts with only the imgbg background. The bitmap is set later through
        // imgCallBack, which util.imgExcute is given below.
        ImageView imageView = new ImageView(this);

        // 设置图片在View中位置
        imageView.setLayoutParams(params);

        // 添加背景
        imageView.setBackgroundResource(R.drawable.imgbg);
        imageView.setAlpha(100.0f);

        // 添加图片
        util.imgExcute(imageView, imgCallBack, filepath);

        // 设置图片点击监听事件
        imageView.setOnClickListener(new ImgOnclick(filepath));

        // Each thumbnail is a square whose side is the height relativeLayout2 has in its layout
        // minus 10. For example, a height of 110 gives 100 by 100.
        return imageView;

    }

    // 图片点击监听事件
    class ImgOnclick implements View.OnClickListener {
        /**
         * The path is captured per thumbnail, so a tap removes the entry belonging to the view
         * that was tapped.
         */
        String filepath;

        public ImgOnclick(String filepath) {
            this.filepath = filepath;
        }

        @Override
        public void onClick(View arg0) {
            // 在布局中将选中的图片删除
            select_layout.removeView(arg0);
            // The count is refreshed after the view is removed. For example, removing one of three
            // thumbnails shows "已选择(2)张".
            choise_button.setText("已选择("+select_layout.getChildCount()+")张");
            // 在已列表中将选中的地址移除
            filelist.remove(filepath);
        }

    }

    // 回调函数
    ImgCallBack imgCallBack = new ImgCallBack() {
        // Sets the bitmap on the ImageView it is handed. That is the thumbnail that iconImage
        // passed to util.imgExcute.
        @Override
        public void resultImgCall(ImageView iv, Bitmap bitmap) {
            // 异步完成时的操作
            iv.setImageBitmap(bitmap);
        }
    };
    
    /**
     * Takes a View so it can serve as a click handler. It sends only the three flags to
     * ImgFileListActivity, so the title and name fields typed on this screen are not in the
     * intent.
     */
    public void chise(View v) {
        Intent intent = new Intent();
        intent.putExtra("caryn", caryn);
        intent.putExtra("hotelyn", hotelyn);
        intent.putExtra("foodyn", foodyn);
        intent.setClass(this, ImgFileListActivity.class);
        startActivity(intent);
        // This screen is finished, so a later return to step three starts a new instance and
        // onCreate clears filelist again.
        finish();
    }

}
