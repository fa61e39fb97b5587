/*
 * Shows a remote web page in a WebView inside a pull-to-refresh layout. The view is inflated in
 * onCreateView, then onActivityCreated finds the widgets and configures the WebView. The page is
 * loaded only the first time the fragment becomes visible, after a 100 ms delay that also
 * registers the refresh listener, so pull-to-refresh is inactive until then. Link clicks go first
 * to WebViewUtil, which may consume them, and page progress drives the loading dialog that
 * BaseFragment provides.
 */
package com.qualeria.culturalShanghai.mvc.view.Square.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeJavascriptInterface;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.io.UnsupportedEncodingException;

public class SquareFragment extends BaseFragment {

    //================== params ==================

    private View mView;

    /**
     * The refresh container whose target child is the WebView.
     */
    private CustomSwipeLoadLayout swipeList;

    /**
     * The host must be a HomeActivity; the cast in setViews throws otherwise.
     */
    private HomeActivity activity;


    private WebView webView;

    /**
     * Set once, on the first visible hint, so the listener setup and page load run only one time
     * for this fragment instance.
     */
    private boolean hasload = false;

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square_list, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViews();
    }


    private void setViews() {
        activity = (HomeActivity) getActivity();
        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);

        // The WebView uses the swipe_target id, so the refresh layout treats it as the scrolling
        // content.
        webView = (WebView) mView.findViewById(R.id.swipe_target);
        initWebView();
    }


    private void setListeners() {
        // 下拉刷新
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped immediately; reload progress is shown by the
                // WebChromeClient dialog instead.
                swipeList.setRefreshing(false);
                webView.reload();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasload) {
            // The flag is set before posting, so repeated visible hints during the 100 ms wait do
            // not schedule a second load.
            hasload = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setListeners();
                    setData();
                }
            }, 100);
        }
        if (isVisibleToUser && hasload) {

        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {

    }

    @Override
    public void setData() {
        // Loads the fixed page URL; later updates come only from pull-to-refresh reloads.
        webView.loadUrl("http://m.portal.example/wechatStatic/cultureSquare.do");
    }


    public void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        // App cache, DOM storage and database storage are enabled, but the LOAD_NO_CACHE mode
        // below makes each load fetch from the network.
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);

        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String ua = webSetting.getUserAgentString();
        // Appends the app version and an Android platform marker to the default User-Agent, so the
        // page receives them with every request.
        webSetting.setUserAgentString(ua + ";  Shanghai/wenhuayun/" + MyApplication.getVersion() + " platform/android/");

        // Page scripts can call the native bridge under the name "injs".
        webView.addJavascriptInterface(new NativeJavascriptInterface(activity, webView), "injs");
        webView.setWebViewClient(new WebViewClient() {
            public SharedPreferences pref;
            public String imgPath;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ContentUtil.makeLog("拦截URL", url);
                try {
                    if (WebViewUtil.getUrltoDo(activity, url)) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 to 99 shows the dialog: it is created through showProgress on first
                // use and reshown if it was hidden. Progress 100 hides it.
                if (newProgress <= 99) {
                    if (dialog == null) {
                        showProgress(null);
                    } else if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    hideProgress(null);
                }
            }
        });
    }
}
