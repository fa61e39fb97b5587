/*
 * Leaves the screen either through gotoHome (at the end of the countdown, on skip, or when there
 * is no image) or through a tap on the image. isOver lets only the first of these act. initialized
 * decodes the image, onResume starts a self-reposting countdown on the skip label, and onPause
 * takes it off.
 */
package com.galreren.flutter_CloudStation.mvc.view.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreren.flutter_CloudStation.api.JumpMethod;
import com.galreren.flutter_CultureCloud.MainActivity;
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.R;

/**
 * Ad screen after the splash: the cached ad image (extra "path") with a 5 s countdown and skip,
 * then the Flutter home. A tap on the image opens the ad's "link" in the web screen, whose back
 * key leads to the Flutter home.
 */
public class AdvertActivity extends BaseMvcActivity {
    private ImageView mStartImg;
    private TextView mCancleTv;
    /**
     * Traced from 5, the label shows 5, 4, 3, 2 and 1 one second apart, and the next tick finds 0
     * and goes home. That is about 5 s. The field keeps its value across a pause, so a resume
     * picks up from the seconds left.
     */
    private int mSeconds = 5;
    /**
     * Set by the first way out. After that the countdown, gotoHome and the image tap all do
     * nothing, so the home screen and the web screen cannot both be opened.
     */
    private boolean isOver = false;
    private String mLink;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (isOver) {
                return;
            }
            if (mSeconds <= 0) {
                gotoHome();
            } else {
                mCancleTv.setText("跳过 " + mSeconds);
                mSeconds--;
                mCancleTv.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_advert;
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
    protected void setupViews(Bundle savedInstanceState) {
        mStartImg = findViewById(R.id.start_img);
        mCancleTv = findViewById(R.id.Cancle_tv);
    }

    @Override
    protected void initialized() {
        mLink = getIntent().getStringExtra("link");
        String path = getIntent().getStringExtra("path");
        // decodeFile gives null for a file that is missing or cannot be decoded, and the screen
        // then goes straight home.
        Bitmap bm = path == null ? null : BitmapFactory.decodeFile(path);
        if (bm != null) {
            mStartImg.setImageBitmap(bm);
        } else {
            gotoHome();
        }
    }

    /** The countdown runs only while the ad screen is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        // Running the tick once at once shows the current second without waiting, and it posts the
        // next tick.
        countdown.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tick is posted on mCancleTv, so the tick must be removed from the same view.
        mCancleTv.removeCallbacks(countdown);
    }

    @Override
    protected void setListeners() {
        mCancleTv.setOnClickListener(v -> gotoHome());
        mStartImg.setOnClickListener(v -> {
            // A tap is ignored when the link is empty or the screen is already leaving.
            if (!isOver && !TextUtils.isEmpty(mLink)) {
                isOver = true;
                JumpMethod.Companion.gotoWebView(this, mLink);
                finish();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
    }

    private void gotoHome() {
        if (isOver) {
            return;
        }
        isOver = true;
        startActivityNoAnim(new Intent(this, MainActivity.class));
        finish();
    }
}
