package com.qualeria.culturalShanghai.customView.webView;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qualeria.culturalShanghai.API.JumpMethod;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;

/**
 * The "injs" bridge of the native web pages: window.injs.xxx(...) in the page opens native
 * screens. Inside NativeWebViewActivity each call starts the request whose reply that screen
 * handles (detail beans, search lists); any other host (the square tab of HomeActivity) opens the
 * screens that load the same data themselves. Calls arrive on a JavaBridge thread, so each one is
 * handed to the UI thread.
 */
public class NativeJavascriptInterface {

    private BaseMvcActivity activity;
    private WebView webView;

    public NativeJavascriptInterface(BaseMvcActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 活动详情
     */
    @JavascriptInterface
    public void toEventDetail(final String activityId) {
        ContentUtil.makeLog("injs", "toEventDetail " + activityId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof NativeWebViewActivity) {
                    NativeWebViewActivity web = (NativeWebViewActivity) activity;
                    web.requestNetWorkData(web.eventDetailModel.post(activityId, userId()), web.eventDetailModel.TAG);
                } else {
                    JumpMethod.jumpEventDetail(activity, activityId);
                }
            }
        });
    }

    /**
     * 场馆详情
     */
    @JavascriptInterface
    public void toVenueDetail(final String venueId) {
        ContentUtil.makeLog("injs", "toVenueDetail " + venueId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof NativeWebViewActivity) {
                    NativeWebViewActivity web = (NativeWebViewActivity) activity;
                    web.requestNetWorkData(web.spaceDetailModel.post(venueId, userId()), web.spaceDetailModel.TAG);
                } else {
                    JumpMethod.jumpSpaceDetail(activity, venueId);
                }
            }
        });
    }

    /**
     * 搜索活动
     */
    @JavascriptInterface
    public void searchEvent(final String keyword) {
        ContentUtil.makeLog("injs", "searchEvent " + keyword);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof NativeWebViewActivity) {
                    NativeWebViewActivity web = (NativeWebViewActivity) activity;
                    web.requestNetWorkData(web.searchEventModel.post(keyword), web.searchEventModel.TAG);
                } else {
                    JumpMethod.jumpEventList(activity, keyword);
                }
            }
        });
    }

    /**
     * 搜索场馆
     */
    @JavascriptInterface
    public void searchVenue(final String keyword) {
        ContentUtil.makeLog("injs", "searchVenue " + keyword);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof NativeWebViewActivity) {
                    NativeWebViewActivity web = (NativeWebViewActivity) activity;
                    web.requestNetWorkData(web.searchSpaceModel.post(keyword), web.searchSpaceModel.TAG);
                } else {
                    JumpMethod.jumpSpaceList(activity, keyword);
                }
            }
        });
    }

    /**
     * 修改标题; only the web screen has a title of its own.
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        if (activity instanceof NativeWebViewActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((NativeWebViewActivity) activity).setTitle(title);
                }
            });
        }
    }

    private String userId() {
        return MyApplication.sharepref.getString("userid", "");
    }
}
