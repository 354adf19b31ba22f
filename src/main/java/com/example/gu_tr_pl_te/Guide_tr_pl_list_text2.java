/*
 * Second step of creating a tour arrangement: three toggles set yes/no flags for car, hotel and
 * food, and the next button passes them on. Each listener rewrites its own string field, and the
 * click handler copies the current values into extras for Guide_tr_pl_list_text3, starts that
 * screen and closes this one.
 */
package com.example.gu_tr_pl_te;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.example.zhuzhu.R;

/**
 * 导游新建安排
 * 第二步
 *
 */
public class Guide_tr_pl_list_text2 extends Activity {
    
    private ToggleButton car_btn;
    private ToggleButton hotel_btn;
    private ToggleButton food_btn;
    private Button next_2;
    /**
     * Each flag starts as "否" and keeps it until its toggle changes. A toggle turned on and then
     * off again sets "没有", so the next screen may get either string for "no".
     */
    String mcar_btn = "否";
    String mhotel_btn = "否";
    String mfood_btn = "否";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gu_tr_pl_main2);   

        car_btn = (ToggleButton) findViewById(R.id.car_btn);
        hotel_btn = (ToggleButton) findViewById(R.id.hotel_btn);
        food_btn = (ToggleButton) findViewById(R.id.food_btn);
        next_2 = (Button) findViewById(R.id.next_2);
        
        //车辆安排开关
        car_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {           

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {       
                // The flag is rewritten on every change, so it holds the toggle's last state at
                // the moment next_2 is tapped.
                if(isChecked){
                    System.out.println("isChecked:"+isChecked);
                    mcar_btn = "是";
                }else{
                    System.out.println("isChecked:"+isChecked);
                    mcar_btn = "没有";
                }
                
            }
        });
        
        //酒店安排开关
        hotel_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    System.out.println("isChecked:"+isChecked);
                    mhotel_btn = "是";
                }else{
                    System.out.println("isChecked:"+isChecked);
                    mhotel_btn = "没有";
                }
                
            }
        });
        
        //美食安排开关
        food_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("isChecked:"+isChecked);
                    mfood_btn = "是";
                }else{
                    System.out.println("isChecked:"+isChecked);
                    mfood_btn = "没有";
                } 
                
            }
        });
        
        //下一页按钮
        next_2.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View v) {
                // The keys "caryn", "foodyn" and "hotelyn" must match the ones
                // Guide_tr_pl_list_text3 reads with getStringExtra. Otherwise that screen gets
                // null.
                Intent intent = new Intent(Guide_tr_pl_list_text2.this, Guide_tr_pl_list_text3.class);
                intent.putExtra("caryn", mcar_btn);
                intent.putExtra("foodyn", mfood_btn);
                intent.putExtra("hotelyn", mhotel_btn);
                System.out.println("zhuantai:"+mcar_btn);
                System.out.println("zhuantai:"+mfood_btn);
                System.out.println("zhuantai:"+mhotel_btn);
                startActivity(intent);
                // The fade animation plays for the incoming screen while this one holds, for the
                // switch to step three.
                overridePendingTransition(R.anim.fade, R.anim.hold); 
                // Finishing removes this step from the back stack, so pressing back on step three
                // does not return here.
                finish();
            }
        });
         
          
    }
    


    
}
