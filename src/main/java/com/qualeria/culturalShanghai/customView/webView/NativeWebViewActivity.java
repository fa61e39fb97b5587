/*
 * Hosts a WebView whose pages can hand control to native screens: links are first offered to
 * WebViewUtil, and a NativeJavascriptInterface is exposed to page scripts under the name "injs".
 * Setup reads the url, optional title and from extras, binds the toolbar, builds four data models,
 * tunes WebSettings and the user agent, then loads the page. Results of model requests come back
 * to loadDataSuccess, which opens event, space or search screens by matching the request tag. A
 * timer-driven bar smooths load progress, and file-picker requests from the page go through
 * startActivityForResult and return in onActivityResult.
 */
package com.qualeria.culturalShanghai.customView.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimImageView;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimTextView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.qualeria.culturalShanghai.entity.AreaListBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.mvc.model.App.SearchEventListModel;
import com.qualeria.culturalShanghai.mvc.model.App.SearchSpaceListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.AreaListActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchSpaceActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * webView可以跳转原生页面的类
 *
 */
public class NativeWebViewActivity extends BaseMvcActivity {
    /**
     * Set to the most recently created instance in setupViews, so other code can reach the live
     * screen statically.
     */
    public static Activity instance;

    public String url;//URL
    private String title;
    private Intent intent;
    private ProgressBar progressbar;
    /**
     * Drives the progress animation; it is replaced on each progress callback because a cancelled
     * Timer cannot schedule again, and it is cancelled in onDestroy.
     */
    private Timer timetask;

    public WebView webview;
    /**
     * Callback for the single-URI chooser flow of the openFileChooser overloads, answered under
     * FILECHOOSER_RESULTCODE.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * The two request codes keep the two chooser flows apart in onActivityResult.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Callback for the multi-URI onShowFileChooser flow, answered under REQUEST_SELECT_FILE; at
     * most one is held at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * When equal to "area" this extra switches on area mode, which changes the title, back label,
     * back target and user agent.
     */
    private String from;

    /**
     * Only read in area mode; it comes from the serializable "bean" extra.
     */
    private AreaListBean.DataInfo areainfo;

    /**
     * Public so code holding this activity can issue requests; each model's TAG is what
     * loadDataSuccess matches on.
     */
    public EventDetailModel eventDetailModel;
    public SpaceDetailModel spaceDetailModel;
    public SearchEventListModel searchEventModel;
    public SearchSpaceListModel searchSpaceModel;


    /**
     * Besides returning the layout, sets the soft input mode so the keyboard starts hidden and the
     * window resizes instead of covering focused web inputs.
     */
    @Override
    protected int getLayoutId() {
        // 初试化软键盘状态
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.applayout_webview_native;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        // The toolbar is bound by setToolbarView instead of the base class header.
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimaryDark);
        ContentUtil.makeLog("状态", "创建");
        // Must run before any toolbar field such as titleTv is touched below.
        setToolbarView();
        instance = this;
        intent = getIntent();
        // The "url" extra is required; title and from are optional and stay null when absent.
        url = intent.getExtras().getString("url");
        if (intent.hasExtra("title")) {
            title = intent.getExtras().getString("title");
        }
        if (intent.hasExtra("from")) {
            from = intent.getExtras().getString("from");
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        timetask = new Timer();

        // A null title keeps the layout's text until the page reports one through onReceivedTitle.
        if (title != null)
            titleTv.setText(title);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        // For this exact title the commit text is hidden.
        if ("直播预览".equals(title)) {
            commitTv.setVisibility(View.GONE);
        }

        // Area mode shows the place name as title, the parent place name beside a down arrow as
        // back label.
        if ("area".equals(from)) {
            areainfo = (AreaListBean.DataInfo) getIntent().getExtras().getSerializable("bean");
            titleTv.setText(areainfo.getPlaceName());
            backTv.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            backTv.setText("" + areainfo.getPlaceParentName());
            backIv.setImageResource(R.mipmap.arrow_down);
        }

        // Models are built before the page loads so loadDataSuccess always has their TAGs to
        // compare against.
        setModel();
        webview = (WebView) findViewById(R.id.swipe_target);
        WebSettings webSetting = webview.getSettings();
        /**
         * 如果访问的页面中有Javascript，则webview必须设置支持Javascript
         */
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //把html中的内容放大webview等宽的一列中
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        /**
         * 不支持缩放
         */
        webSetting.setSupportZoom(false);
        //缩放比例 1
        webSetting.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSetting.setLoadWithOverviewMode(true);
        // 开启应用程序缓存
        webSetting.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSetting.setDatabaseEnabled(true);
        /**
         * 缓存模式如下：
         LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
         LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
         LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
         LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        // 设置  Application Caches 缓存大小
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Every load is fetched from the network rather than the HTTP cache, whatever cache size
        // was set above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        String ua = webSetting.getUserAgentString();
        // Appends an app marker and version to the stock agent. Both branches build from the
        // original ua string, so area mode swaps in its own suffix rather than stacking two.
        webSetting.setUserAgentString(ua + ";  Shanghai/wenhuayun/" + MyApplication.getVersion() + " platform/android/");
        if ("area".equals(from)) {
            webSetting.setUserAgentString(ua + ";  Shanghai/OpenWhySDK/" + MyApplication.getVersion() + " platform/android/");
        }

        // Needs webview already found, because the bar is added as a child of it.
        setPregress();

        ContentUtil.makeLog("loadUrl", url);

        // Registered before loadUrl so scripts on the first page already see the injs object.
        webview.addJavascriptInterface(new NativeJavascriptInterface(this, webview), "injs");
        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient() {
            private String imgPath;
            private SharedPreferences pref;

            /**
             * 交给WebViewUtil处理的链接在此拦截，其余按默认方式加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                ContentUtil.makeLog("拦截URL", url);
                try {
                    // getUrltoDo returns true when it handled the link natively, and the WebView
                    // then does not navigate; an encoding error falls through to default loading.
                    if (WebViewUtil.getUrltoDo(NativeWebViewActivity.this, url)) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is shown again on any new progress, since it is hidden after reaching
                // 100.
                if (progressbar.getVisibility() == View.GONE) progressbar.setVisibility(View.VISIBLE);
                // Only one animation runs at a time: the previous timer is stopped and a fresh one
                // made, as a cancelled Timer rejects new tasks.
                timetask.cancel();
                timetask = new Timer();
                // Every 15 ms the bar advances one step toward newProgress; from 40 to 70 takes 30
                // ticks, about 450 ms. Once caught up the task cancels itself, and only at 100 is
                // the bar reset and hidden on the UI thread.
                timetask.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int oldProgress = progressbar.getProgress();
                        if (oldProgress >= newProgress) {
                            if (oldProgress == 100) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressbar.setProgress(0);
                                        progressbar.setVisibility(View.GONE);
                                    }
                                });
                            }
                            this.cancel();
                        } else progressbar.setProgress(oldProgress + 1);
                    }
                }, 0, 15);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles or titles over 20 characters leave the current toolbar text, so a
                // 25-character page title keeps the intent title.
                if (title == null || title.length() > 20) return;
                titleTv.setText(view.getTitle());
            }


            // These three overloads carry no @Override and serve WebView builds before Android
            // 5.0; each stores the single-URI callback and launches a GET_CONTENT chooser. The
            // two-argument one accepts any type, the other two images only.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            //Android 5.0+
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A pending callback is answered with null before being replaced, so the page's
                // earlier chooser request is completed.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView no chooser opened, and the stored callback
                    // is dropped.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }

        });
        setListeners();
    }

    /**
     * Fresh model instances per activity, whose TAGs route results in loadDataSuccess.
     */
    private void setModel() {
        eventDetailModel = new EventDetailModel();
        spaceDetailModel = new SpaceDetailModel();
        searchEventModel = new SearchEventListModel();
        searchSpaceModel = new SearchSpaceListModel();

    }

    @Override
    public void setToolbarView() {
        // Binds the base-class toolbar fields; titleTv, backRv, backIv, backTv and commitTv are
        // used right after in setupViews.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTv = (CustomChangeAnimTextView) findViewById(R.id.toolbar_title_tv);
        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);
        backIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_commit_iv);
        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);
    }

    @Override
    protected void initialized() {

    }

    /**
     * Description: 返回按钮点击处理
     */
    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // In area mode the back button reopens the area list for the parent place before
                // closing this screen.
                if ("area".equals(from)) {
                    Intent intent = new Intent(NativeWebViewActivity.this, AreaListActivity.class);
                    intent.putExtra("id", areainfo.getPlaceParentId());

                    startActivityHasAnim2(intent);
                    finishHasAnim();
                } else {
                    finishHasAnim();
                }

            }
        });


    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press counts, so a held key does not step back repeatedly; with no
        // history the screen closes. The key is consumed in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finishHasAnim();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPregress() {
        progressbar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 pixels high; as a WebView child it sits over the top of the page.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 10));
        Drawable drawable = getResources().getDrawable(R.drawable.webview_progress_bar_statesl);
        progressbar.setProgressDrawable(drawable);
        webview.addView(progressbar);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // A blank page is loaded first to stop page activity, then the view is detached and
            // destroyed; the timer is cancelled so no tick touches the bar afterwards.
            webview.loadUrl("about:blank");
            if (webview.getParent() instanceof ViewGroup)
                ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
        }
        if (timetask != null)
            timetask.cancel();
    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void hideProgress(String requestTag) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        // Four independent checks against each model's TAG; the matching tag decides how data is
        // cast. Detail results open their screen straight away.
        if (requestTag.equals(eventDetailModel.TAG)) {

            EventDetailBean bean = (EventDetailBean) data;
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivityHasAnim(intent);
        }
        if (requestTag.equals(spaceDetailModel.TAG)) {

            SpaceDetailBean bean = (SpaceDetailBean) data;
            Intent intent = new Intent(this, SpaceDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivityHasAnim(intent);
        }
        if (requestTag.equals(searchEventModel.TAG)) {

            EventListBean bean = (EventListBean) data;
            // Search results open a list screen only for status "1" with a non-empty list;
            // otherwise nothing happens.
            if ("1".equals(bean.getStatus())) {

                if (bean.getData() != null && bean.getData().size() > 0) {
                    Intent intent = new Intent(this, SearchEventActivity.class);
                    intent.putExtra("list", bean.getData());
                    startActivityHasAnim(intent);
                }
            }

        }
        if (requestTag.equals(searchSpaceModel.TAG)) {

            SpaceListBean bean = (SpaceListBean) data;
            if ("1".equals(bean.getStatus())) {

                if (bean.getData() != null && bean.getData().size() > 0) {
                    Intent intent = new Intent(this, SearchSpaceActivity.class);
                    intent.putExtra("list", bean.getData());
                    startActivityHasAnim(intent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            // Runs the page's global stopMusicFun() through a javascript: URL each time the screen
            // pauses.
            webview.loadUrl("javascript:stopMusicFun()");
        }
    }

    /**
     * Overloads Activity.setTitle: calls with a String argument resolve here and set only the
     * toolbar text, not the window title.
     */
    public void setTitle(String text) {
        titleTv.setText(text);
    }


    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null != mUploadMessage) {
                // A cancelled pick or missing intent still answers the callback, with null, and
                // the callback is cleared so a later request starts fresh.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (null == uploadMessage) {
                return;
            }
            // parseResult turns the result code and intent into the URI array, or null when
            // cancelled.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

}
