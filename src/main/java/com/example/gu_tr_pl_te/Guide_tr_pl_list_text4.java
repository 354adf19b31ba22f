/*
 * Final step of the arrangement. It collects morning and afternoon plans for two days and an
 * amount, then submits them with the earlier steps' extras and the phone number stored in the
 * "login" preferences. Tapping the save button first checks that the amount is not empty. If it
 * has text, UploadThread uploads each path in Guide_tr_pl_list_text3.filelist to actionUrl and
 * then starts addtourarrangThread. That thread posts the form to addTourism and reports the
 * outcome to handler as a what code. handler runs on the thread that created this activity: code 0
 * shows success and opens SetMainActivity, 1 reports a save failure, 2 a connection failure and 3
 * an empty amount.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.bean.UploadListUtil;
import com.example.commom.Host;
import com.example.entity.tourarrangement;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

/**
 * 导游新建安排
 * 第四步
 *
 */
public class Guide_tr_pl_list_text4 extends Activity {
    
    private EditText gu_tr_pl_am;
    private EditText gu_tr_pl_pm;
    private EditText gu_tr_pl_ne_am;
    private EditText gu_tr_pl_ne_pm;
    private EditText gu_tr_pl_money;
    private Button storage_gu_tr;
    private ProgressDialog mDialog;
    Bundle bundle = new Bundle();
    
    //服务器连接上传url
    static String actionUrl = Host.URL + "/Ball_Servets/servlet/multiselectImage";
    public static String urlImage = "";
   //已选图片的路径
   ArrayList<String> listfile = new ArrayList<String>();
   //路线名称
   String title;
   String car;
   String hotel;
   String food;
   String caryn;
   String hotelyn;
   String foodyn;
   /**
    * The phone number, read from the "login" preferences under the key "ipone". It is 0 when the
    * key is missing.
    */
   long iphon;
   
   /**
    * Both values are in milliseconds: 5*1000 = 5000 ms to connect and 10*1000 = 10000 ms to wait
    * for data.
    */
   private static final int  REQUEST_TIMEOUT = 5*1000;//设置请求超时5秒钟
   private static final int  SO_TIMEOUT = 10*1000;  //设置等待数据超时时间10秒钟
   /**
    * This is static and set only when the server replies with 200. addtourarrangThread reads it
    * right after AddTourServer returns.
    */
   private static String responseMsg;
   
   public SharedPreferences sp;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.gu_tr_pl_main4);
        
        sp = getSharedPreferences("login", MODE_PRIVATE);//获取SharePreference对象  
        iphon = sp.getLong("ipone", 0);
        
        Intent  intent = getIntent();
        caryn   = intent.getStringExtra("caryn");
        hotelyn = intent.getStringExtra("hotelyn");
        foodyn  = intent.getStringExtra("foodyn");
        
        title   = intent.getStringExtra("title");
        car   = intent.getStringExtra("car");
        hotel = intent.getStringExtra("hotel");
        food  = intent.getStringExtra("food");
        
        gu_tr_pl_am = (EditText) findViewById(R.id.gu_tr_pl_am);
        gu_tr_pl_pm = (EditText) findViewById(R.id.gu_tr_pl_pm);
        gu_tr_pl_ne_am = (EditText) findViewById(R.id.gu_tr_pl_ne_am);
        gu_tr_pl_ne_pm = (EditText) findViewById(R.id.gu_tr_pl_ne_pm);
        gu_tr_pl_money = (EditText) findViewById(R.id.gu_tr_pl_money);
        
        storage_gu_tr = (Button) findViewById(R.id.storage_gu_tr);
        
        storage_gu_tr.setOnClickListener(new View.OnClickListener() {       
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                // Only the amount is checked. Any text, even spaces, has length > 0 and starts the
                // upload, while the other fields may be empty.
                if(gu_tr_pl_money.getText().length()>0){                 
                    new UploadThread().start();
                }else{
                    // Code 3 makes handler show the empty-amount toast.
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        });
   

    }
    
    @SuppressWarnings("deprecation")
    Handler handler = new Handler(){  
        // The Handler is created during construction on the activity's thread, so messages sent
        // from the worker threads are handled there and can touch the UI.
        public void handleMessage(Message msg) {
            switch (msg.what) {  
            case 0:  
                Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(Guide_tr_pl_list_text4.this, SetMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold); 
                // The activity finishes after opening SetMainActivity, so back does not reopen the
                // filled form.
                finish(); 
                break;  
            case 1:  
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                break;  
            case 2:
                Toast.makeText(getApplicationContext(), "服务器连接失败失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
                break;
            }  
        }                         
    }; 
    
    /**
     * Files are uploaded one at a time. Each failure is caught and printed, so one bad file stops
     * neither the rest nor the form submission.
     */
    class UploadThread extends Thread {
        
        public void run() {   
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@"+Guide_tr_pl_list_text3.filelist);
            // When filelist is null, neither the uploads nor the form submission run, and no
            // message reaches handler.
            if (Guide_tr_pl_list_text3.filelist != null) {
                  // listfile now points at the same list as the static field, not a copy.
                  listfile = Guide_tr_pl_list_text3.filelist;
                  for (String url : listfile) {
                      try {
                          File file = new File(url);
                          if (file != null) {
                              UploadListUtil.uploadFile(file, actionUrl);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
                  // The form is submitted only after the loop, so it follows every upload attempt,
                  // whatever each one's result.
                  Thread addtouraThread = new Thread(new addtourarrangThread());
                  addtouraThread.start();
              
            }
        }        
    }
    
    // 将填写的安排信息提交到服务器
    class addtourarrangThread implements Runnable {

        public void run() {
            // The object carries the step-three values and the phone number. The amount and the
            // four plan fields are read straight from the EditTexts inside AddTourServer.
            tourarrangement t = new tourarrangement();
            t.setTitle(title);
            t.setCar(car);
            t.setCaryn(caryn);
            t.setFood(food);
            t.setFoodyn(foodyn);
            t.setHotel(hotel);
            t.setHotelyn(hotelyn);
            t.setGuidepone(iphon);
            // AddTourServer runs on this worker thread, including its reads of EditText text.
            boolean AddTourValidate = AddTourServer(t);
            Message msg = handler.obtainMessage();  
            if(AddTourValidate){
                // responseMsg is set only when the status is 200, which is also the only case
                // where AddTourValidate is true. The body must equal "success" exactly; for
                // example, "success" followed by a newline gives code 1.
                if (responseMsg.equals("success")) {
                    msg.what = 0;
                    handler.sendMessage(msg);  
                }else{
                    msg.what = 1; 
                    handler.sendMessage(msg);  
                }
            }
            else{
                // Code 2 covers every non-200 status and any exception during the request.
                msg.what = 2;
                handler.sendMessage(msg);  
            }
        }
    }
    
    /**
     * Builds a UTF-8 form post to addTourism and returns true only for a 200 reply, storing the
     * body in responseMsg. Exceptions are printed and give false.
     */
    private boolean AddTourServer(tourarrangement t) {
        boolean serverValidate = false;
        String urlStr = Host.URL + "/Ball_Servets/servlet/addTourism";
        HttpPost request = new HttpPost(urlStr);
        //获取从文本获取的信息
        String sm = gu_tr_pl_money.getText().toString();
        String am = gu_tr_pl_am.getText().toString();
        String pm = gu_tr_pl_pm.getText().toString();
        // The phone number is sent as decimal text. It becomes "0" when the preference was
        // missing.
        String pone = String.valueOf(t.getGuidepone());
        String twoam = gu_tr_pl_ne_am.getText().toString();
        String twopm = gu_tr_pl_ne_pm.getText().toString();
        String caryn = t.getCaryn();
        String foodyn = t.getFoodyn();
        String hotelyn = t.getHotelyn();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("guidepone", pone));
        params.add(new BasicNameValuePair("oneam", am));
        params.add(new BasicNameValuePair("onepm", pm));
        params.add(new BasicNameValuePair("twoam", twoam));
        params.add(new BasicNameValuePair("twopm", twopm));
        // The amount goes under the key "moeny", exactly as spelled, so the receiving side must
        // read that name.
        params.add(new BasicNameValuePair("moeny",sm));
        params.add(new BasicNameValuePair("car", t.getCar()));
        params.add(new BasicNameValuePair("caryn", caryn));
        params.add(new BasicNameValuePair("food", t.getFood()));
        params.add(new BasicNameValuePair("foodyn", foodyn));
        params.add(new BasicNameValuePair("hotel", t.getHotel()));
        params.add(new BasicNameValuePair("hotelyn", hotelyn));
        params.add(new BasicNameValuePair("title", t.getTitle()));
              // 添加请求参数到请求对象
        try {
            // The form is encoded as UTF-8, so Chinese text is percent-encoded from its UTF-8
            // bytes; for example, "是" becomes %E6%98%AF.
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 发送请求并等待响应
            HttpClient client = getHttpClient();
            HttpResponse response = client.execute(request);
            // 若状态码为200 ok
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                serverValidate = true;
                responseMsg = EntityUtils.toString(response.getEntity());
            }
            // Releases the client's connections after the body is read. Each call builds a fresh
            // client through getHttpClient.
            client.getConnectionManager().shutdown();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return serverValidate;
    }
    
    // 创建HttpClient
    public HttpClient getHttpClient() {
        // Each call makes a new DefaultHttpClient with a 5-second connect timeout and a 10-second
        // read timeout. Exceeding either throws, and AddTourServer treats that as failure.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParams);
        return client;
    }
}
