/*
 * Shows a cached advertising image as a splash page with a progress ring, then opens HomeActivity.
 * initialized decodes the image from the external cache. If it decodes, a background thread
 * advances the ring every 50 ms; otherwise the page leaves at once. The timer thread and the skip
 * tap both call markOver before gotoHome, so whichever comes first opens the home page and the
 * other does nothing.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomRoundProgressBar;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.io.File;

public class AdverPageActivity extends BaseMvcActivity {
    private Bitmap bm;

    private ImageView start_img;
    private TextView Cancle_tv;
    private CustomRoundProgressBar mRoundProgressBar1;

    private int progress = 0;
    private volatile boolean isOver = false;

    /**
     * Check-and-set under the lock: only the first caller gets true, so gotoHome runs once even if
     * the timer and the skip tap fire together. Because isOver is volatile, the timer loop also
     * sees a tap and stops.
     */
    private synchronized boolean markOver() {
        if (isOver) return false;
        isOver = true;
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_adverpage;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews( Bundle savedInstanceState) {
        start_img = (ImageView) findViewById(R.id.start_img);
        Cancle_tv = (TextView) findViewById(R.id.Cancle_tv);
        mRoundProgressBar1 = (CustomRoundProgressBar)findViewById(R.id.roundProgressBar1);
        mRoundProgressBar1.setCricleColor(Color.parseColor("#50000000"));
        mRoundProgressBar1.setCricleProgressColor(Color.WHITE);
        mRoundProgressBar1.setRoundBackgroundColor(Color.parseColor("#50000000"));
    }

    @Override
    protected void initialized() {
        // A missing or unreadable file leaves bm null, which skips the timer and goes home
        // straight away.
        File f = new File(getExternalCacheDir(),"fileName_adverImg");
        bm = BitmapUtils.loadLocationBitmap(f.getPath());
        if (bm != null){
            start_img.setImageBitmap(bm);
            new Thread(run).start();
        }else {
            gotoHome();
        }
    }
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Each step is followed by a 50 ms sleep, and progress reaches 99 after 98 sleeps, so
            // the page leaves after roughly 4.9 seconds unless skipped.
            while(progress<=100&& !isOver){
                progress++;
                try{
                    mRoundProgressBar1.setProgress(progress);
                    if (progress>=99){
                        if (markOver()) gotoHome();
                    }
                    Thread.sleep(50);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        }};

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    @Override
    protected void setListeners() {
        Cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markOver()) gotoHome();
            }
        });
    }

    /**
     * finish drops this page, so Back from the home page does not return here. The transition call
     * comes after startActivity and finish so that it applies the fade animations.
     */
    public void gotoHome(){
        ContentUtil.makeLog("广告页","去首页");
        Intent intent = new Intent(AdverPageActivity.this,HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);

    }
}
