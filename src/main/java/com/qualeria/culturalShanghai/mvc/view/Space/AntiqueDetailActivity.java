/*
 * Shows one collection item fetched by its id. setupViews builds a pull-to-zoom scroll view from a
 * header, a zoom image and a content pane, initialized posts the detail request, and
 * loadDataSuccess fills the views through setData. If the item has a video URL, the video player
 * takes the top of the page; otherwise the item image goes into the zoom view. An optional audio
 * clip is driven by a wff_Player bound to a SeekBar and a floating time label. The first tap on
 * the play icon starts streaming on a background thread, later taps toggle pause and play, and
 * onDestroy stops and drops the player under the activity's lock.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.WFF.pulltozoomscrollview.PullToZoomScrollViewEx;
import com.qualeria.culturalShanghai.API.WFF.wff_Player;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.qualeria.culturalShanghai.entity.AntiqueDetailBean;
import com.qualeria.culturalShanghai.mvc.model.Space.AntiqueDetailModel;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AntiqueDetailActivity extends BaseMvcActivity implements View.OnClickListener  {


    private RelativeLayout musicLayout;
    private ImageView PlayMusic;
    private View headView;
    private View contentView;
    private SeekBar mSeekBar;
    private wff_Player mPlayer;
    private TextView show;
    private AntiqueDetailModel antiqueModel;
    AntiqueDetailBean.DataInfo detailBean;
    private WebView mydetail;
    private JCVideoPlayerStandard videoPlayer;
    private PullToZoomScrollViewEx scrollView;
    private ImageView zoomView;
    /**
     * Right-most x the floating label may reach while following the seek thumb; computed once in
     * setupViews.
     */
    private int showWidth = 0;
    /**
     * isPlay follows the icon state, and isStartPlay records that startMusic has already run, so
     * later taps resume instead of streaming the URL again.
     */
    private  Boolean isPlay= false;
    private  Boolean isStartPlay= false;

    private String title;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_antique_detail;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }


    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The Intent must carry extras, because getExtras() returns null otherwise and this line
        // throws; "id" is later posted to the detail model.
        id=getIntent().getExtras().getString("id");
        title=getIntent().getExtras().getString("title");
        titleTv.setText("藏品展示");

        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        headView = LayoutInflater.from(this).inflate(R.layout.wff_event_detail_collectlayout, null, false);
        // The header layout is shared with event pages, so its collect button is hidden here.
        headView.findViewById(R.id.event_collect).setVisibility(View.GONE);
        scrollView.setHeaderView(headView);

        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.wff_scrollview_profile_zoom_view, null, false);
        contentView = LayoutInflater.from(this).inflate(R.layout.wff_activitycollcetion_scrollcontent_layout, null, false);
        //添加ZoomView上去
        scrollView.setZoomView(zoomView);
        //添加ScrollContentView上去
        scrollView.setScrollContentView(contentView);

         musicLayout=(RelativeLayout) contentView.findViewById(R.id.music);
           mSeekBar = (SeekBar) musicLayout.findViewById(R.id.music_seekbar);
         PlayMusic=  (ImageView) musicLayout.findViewById(R.id.music_paly);
        show= (TextView) musicLayout.findViewById(R.id.textshow);
        PlayMusic.setOnClickListener(this);
        // The player is created before the seek listener is registered, because that listener
        // reads mPlayer.mediaPlayer on every progress change.
        mPlayer=new wff_Player(mSeekBar ,show);
        mydetail=(WebView) contentView.findViewById(R.id.detail);
        setWebViewSettings(mydetail,this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // The label is measured before layout. For example, with the default width 1080 and a
        // label measured at 100 px, showWidth = 1080 - 100 + 20 = 1000.
        showWidth=   MyApplication.sharepref.getInt("windowWidth",1080)-getViewWidth(show)+20;
        antiqueModel = new AntiqueDetailModel();
    }

    @Override
    protected void initialized() {
        requestNetWorkData(antiqueModel.post(id),antiqueModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });


     }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Only responses tagged for the detail model are handled; status "0" is success, and the
        // first element of the data list is shown, so that list must not be empty.
        if(antiqueModel.TAG.equals(requestTag)){
            AntiqueDetailBean bean = (AntiqueDetailBean) data;
            if("0".equals(bean.getStatus())){
                detailBean = bean.getData().get(0);
                setData();
            }
        }
    }
    private void setData(){
        // A null or empty video URL takes the image branch. Otherwise the header is hidden and the
        // item image becomes the video thumbnail, fitted to the centre.
        if( detailBean.getAntiqueVideoUrl()!=null&&detailBean.getAntiqueVideoUrl().length()>0) {
            scrollView.setHideHeader(true);
            videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(detailBean.getAntiqueVideoUrl(), 0, "");
            MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detailBean.getAntiqueImgUrl()), videoPlayer.thumbImageView, MyApplication.imgOptions);
            videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else
        {
            MyApplication.imageLoader.displayImage(detailBean.getAntiqueImgUrl(), zoomView, MyApplication.imgOptions);
        }
        TextView name=(TextView) contentView.findViewById(R.id.name);
        TextView time=(TextView) contentView.findViewById(R.id.time);
        TextView view=(TextView) contentView.findViewById(R.id.spec);
        TextView venue=(TextView) contentView.findViewById(R.id.venue);

          name.setText(detailBean.getAntiqueName());
        time.setText("规        格 : "+detailBean.getAntiqueSpectﬁcation());
        venue.setText("藏        馆 : "+detailBean.getVenueName());
        // The audio bar is shown only for a voice URL with non-blank text; a URL made only of
        // spaces counts as none.
        if((detailBean.getAntiqueVoiceUrl()!=null&&detailBean.getAntiqueVoiceUrl().trim().length()!=0)){
            musicLayout.setVisibility(View.VISIBLE);
        } else{musicLayout.setVisibility(View.GONE);}
        // The remark is turned into an HTML page by WebViewUtil and loaded with no base URL, as
        // UTF-8 text/html.
        mydetail.loadDataWithBaseURL(null, WebViewUtil.initRichContent(detailBean.getAntiqueRemark(), this), "text/html", "utf-8", null);
     }

    @SuppressLint("JavascriptInterface")
    public static void setWebViewSettings(WebView webveiw, Context context) {
        webveiw.setWebChromeClient(new WebChromeClient());
        webveiw.getSettings().setJavaScriptEnabled(true);
        webveiw.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webveiw.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webveiw.setHorizontalScrollBarEnabled(false);// 水平不显示
        webveiw.getSettings().setSupportZoom(true);// 设置支持缩放
        webveiw.getSettings().setDefaultFontSize(16);
        webveiw.getSettings().setLoadWithOverviewMode(true);
        webveiw.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Densities other than low, medium and high, such as 320 dpi, keep the MEDIUM default.
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webveiw.getSettings().setDefaultZoom(zoomDensity);
    }

    /**
     * 系统代码获取view宽度
     */
    public static int getViewWidth(View v) {
        // Both measure specs are UNSPECIFIED, so the view reports its natural size without waiting
        // for a layout pass; for a TextView this is roughly its text width plus padding.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        v.getMeasuredHeight();
        int readlywidth = v.getMeasuredWidth();
        return readlywidth;
    }

    /**
     * The player and the URL are read on the UI thread. The worker checks under the activity lock
     * that mPlayer is still that same player before and after the blocking playUrl. If stopMusic
     * has cleared it in between, the worker skips playback or stops the player it has just
     * started.
     */
    private  void  startMusic(){
                // playUrl runs on a new thread rather than the UI thread. The player and the URL
                // are taken when playback is requested.
                final wff_Player player = mPlayer;
                final String url = detailBean.getAntiqueVoiceUrl();
                // mPlayer is null once onDestroy has run, so a late tap does nothing.
                if (player == null) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AntiqueDetailActivity.this) {
                            if (mPlayer != player) {
                                return;
                            }
                        }
                        player.playUrl(url);
                        synchronized (AntiqueDetailActivity.this) {
                            if (mPlayer != player) {
                                player.stop();
                            }
                        }
                    }
                }).start();
    }
    /**
     * Locks the same monitor as the playback thread, so clearing mPlayer cannot interleave with
     * the thread's identity checks.
     */
    private synchronized void stopMusic(){
         if(mPlayer!=null){
             mPlayer.stop();
                mPlayer=null;
         }
    }
    @Override
    protected void onPause() {
         super.onPause();
        // videoPlayer is set only when the item had a video URL, so the video release runs only in
        // that case.
        if (videoPlayer != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
    private  void pause(){
        if(mPlayer!=null){
            mPlayer.pause();
        }
    }

    private void play()
    {
        if(mPlayer!=null){
           mPlayer.play();
        }
     }

    @Override
    public void onDestroy() {
         super.onDestroy();
        // Stops and nulls the player, so a playback thread that is still running sees the change
        // and stops its own player.
        stopMusic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_paly:
                setPlay();
                break;
            default:
                  break;
        }
    }
    @Override
    public void onBackPressed() {
        // When the video library reports that it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    /**
     * Toggles on each tap of the play icon: the first tap streams the clip, the second pauses, and
     * the third resumes through play(). isPlay flips after each branch to match the icon just set.
     */
    private void setPlay(){
         if(isPlay) {
            pause();
            PlayMusic.setImageResource(R.mipmap.sh_icon_play);
        }else{
             if(!isStartPlay) {
                 startMusic();
                 isStartPlay = true;
            }
             else
                play();
            PlayMusic.setImageResource(R.mipmap.sh_icon_pause);
          }
        isPlay=!isPlay;
    }


    /**
     * Turns the bar position into a playback time in milliseconds and moves the time label along
     * the bar.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // For example, progress 50 of max 100 with a 200000 ms clip gives 100000, which is
            // kept until the finger lifts.
            this.progress = progress * mPlayer.mediaPlayer.getDuration()
                    / seekBar.getMax();
                    float x= seekBar.getWidth();
                    float x2=seekBar.getX();
                    float y=seekBar.getY();
                    // The label's x is progress times the bar width over 100, plus the bar's left
                    // edge. For example, with width 800, left 40 and progress 25, this gives 240,
                    // and it is capped at showWidth.
                    float curPlace=progress*x/100+x2;
                    if (curPlace>=showWidth)
                        curPlace=showWidth;
                    show.setX(curPlace);
                    show.setY(y);
         }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
              }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, when the touch ends, to the last value computed in onProgressChanged.
            mPlayer.mediaPlayer.seekTo(progress);
         }

     }
  }
