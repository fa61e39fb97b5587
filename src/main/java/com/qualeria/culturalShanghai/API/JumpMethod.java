/*
 * Maps in-app links, banner records and home-page content codes onto the app's screens.
 * AppUrlJumping, homeSpaceBannerJumping, homeContentJump and homeSquareListJump decode their input
 * and dispatch to the jump* helpers or to the web view. Each helper builds one Intent with string
 * extras such as "id", "keyword" and "title", then starts it through the given BaseMvcActivity's
 * animated start. The only shared state touched is StaticBean.homeIndex, plus MyApplication's
 * preferences and its login check, which gates the order screens.
 */
package com.qualeria.culturalShanghai.API;

import android.content.Intent;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.qualeria.culturalShanghai.mvc.view.Calendar.CalendarActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchSpaceActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.ShareActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.RoomDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class JumpMethod {
    /**
     * APP 间的 链接跳转
     */
    public static void AppUrlJumping(String url, BaseMvcActivity mActivity) {
        // Only links that contain this app's package name are handled, and all other URLs are
        // ignored. url must not be null, because contains is called on it.
        String packageName = MyApplication.getContext().getPackageName();
        if (url.contains(packageName)) {
            try {
                // splitStr turns the link's parameters into a key/value map and may throw
                // UnsupportedEncodingException, which is caught below.
                HashMap<String, String> hm = WebViewUtil.splitStr(url);
                // Each route needs both a path fragment and its required parameters. A detail link
                // without activityId matches none of the later checks, so nothing happens.
                if (url.contains("://activity/activityDetail") && hm.containsKey("activityId")) {
                    jumpEventDetail(mActivity, hm.get("activityId"));
                } else if (url.contains("://activity/activityList") && hm.containsKey("keyword")) {
                    // A list link that also carries tagId goes to the filter screen, and its
                    // keyword becomes the screen title.
                    if (hm.containsKey("tagId")) {
                        jumpFilterEventList(mActivity, hm.get("tagId"), hm.get("keyword"));
                    } else {
                        jumpEventList(mActivity, hm.get("keyword"));
                    }
                } else if (url.contains("://activity/activityFilterList") && hm.containsKey("tagId") && hm.containsKey("title")) {
                    jumpFilterEventList(mActivity, hm.get("tagId"), hm.get("title"));
                } else if (url.contains("://calendar")){
                    jumpCalendar( mActivity);
                } else if (url.contains("://venue/venueDetail") && hm.containsKey("venueId")) {
                    jumpSpaceDetail(mActivity, hm.get("venueId"));
                } else if (url.contains("://venue") && hm.containsKey("keyword")) {
                    jumpSpaceList(mActivity, hm.get("keyword"));
                }
            } catch (UnsupportedEncodingException e) {
                // A decoding failure only prints the stack trace, and no screen is opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * 空间或首页的 链接跳转
     */
    public static void homeSpaceBannerJumping(HomeBannerBean.DataInfo dataInfo, BaseMvcActivity mActivity) {
        String userId = MyApplication.sharepref.getString("userid", "");
        String linkType = dataInfo.getAdvertLinkType();
        String islink = dataInfo.getAdvertLink();
        String url = dataInfo.getAdvertUrl();

        // advertLink "1" opens advertUrl in the in-app web view and ignores linkType. Otherwise
        // advertUrl is reused as the payload: a keyword for types 0 and 2, an id for 1 and 3, and
        // a tag id for 5, with advertTitle as the title. Type 4 needs no payload, and unknown
        // types open nothing.
        if ("1".equals(islink)) {
            Intent intent = new Intent(mActivity, NativeWebViewActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } else {
            // 跳转业务
            if ("0".equals(linkType)) {
                //活动列表
                jumpEventList(mActivity, url);
            } else if ("1".equals(linkType)) {
                //活动详情
                jumpEventDetail(mActivity, url);
            } else if ("2".equals(linkType)) {
                //场馆列表
                jumpSpaceList(mActivity, url);
            } else if ("3".equals(linkType)) {
                jumpSpaceDetail(mActivity, url);
            } else if ("4".equals(linkType)) {
                // 跳转 - 日历
                jumpCalendar(mActivity);
            }else if ("5".equals(linkType)) {
                // 跳首页活动列表
                jumpFilterEventList(mActivity, url, dataInfo.getAdvertTitle());
            }
        }
    }

    /**
     * 首页 - 【内容】
     */
    public static void homeContentJump(String contentType, String contentId, BaseMvcActivity mActivity) {
        // Type "1" opens the native activity screen. Types "2" to "4" open portal pages in the web
        // view with contentId appended to the query, and any other type is ignored.
        if ("1".equals(contentType)) {
            //活动详情
            jumpEventDetail(mActivity, contentId);
        } else if ("2".equals(contentType)) {
            //新闻
            Intent in = new Intent(mActivity, NativeWebViewActivity.class);
            // contentId is concatenated without URL encoding, so it must already be a plain query
            // value.
            in.putExtra("url", "http://m.portal.example/wechatInformation/informationDetail.do?informationId=" + contentId);
            mActivity.startActivityHasAnim(in);
        } else if ("3".equals(contentType)) {
            //直播
            Intent in = new Intent(mActivity, NativeWebViewActivity.class);
            in.putExtra("url", "http://m.portal.example/wechatLive/liveActivity.do?liveActivityId=" + contentId);
            mActivity.startActivityHasAnim(in);
        } else if ("4".equals(contentType)) {
            //精品推荐
            Intent in = new Intent(mActivity, NativeWebViewActivity.class);
            in.putExtra("url", "http://m.portal.example/wechatAntique/preAntiqueDetail.do?antiqueId=" + contentId);
            mActivity.startActivityHasAnim(in);
        }
    }

    /**
     * 首页 - 【文化广场】
     */
    public static void homeSquareListJump(String contentType, String ext, String ext1, String contentId, BaseMvcActivity mActivity) {
        // contentType "2" uses ext to choose one of four portal detail pages. "3" treats ext1 as a
        // complete URL, and "6" opens the same live page as homeContentJump type "3". Unmatched
        // contentType or ext values open nothing.
        if ("1".equals(contentType)) {
            //活动详情
            jumpEventDetail(mActivity, contentId);
        } else if ("2".equals(contentType)) {

            if ("1".equals(ext)) {
                Intent in = new Intent(mActivity, NativeWebViewActivity.class);
                in.putExtra("url", "http://m.portal.example/wechatFunction/cityDetail.do?cityImgId=" + contentId);
                mActivity.startActivityHasAnim(in);
            } else if ("2".equals(ext)) {
                Intent in = new Intent(mActivity, NativeWebViewActivity.class);
                in.putExtra("url", "http://m.portal.example/wechatStatic/sceneDetail.do?sceneImgId=" + contentId);
                mActivity.startActivityHasAnim(in);
            } else if ("3".equals(ext)) {
                Intent in = new Intent(mActivity, NativeWebViewActivity.class);
                in.putExtra("url", "http://m.portal.example/wechatStatic/nyDetail.do?nyImgId=" + contentId);
                mActivity.startActivityHasAnim(in);
            } else if ("4".equals(ext)) {
                Intent in = new Intent(mActivity, NativeWebViewActivity.class);
                in.putExtra("url", "http://m.portal.example/wechatStatic/walkDetail.do?walkImgId=" + contentId);
                mActivity.startActivityHasAnim(in);
            }
        } else if ("3".equals(contentType)) {
            // 简单外跳转
            Intent in = new Intent(mActivity, NativeWebViewActivity.class);
            // Here ext1 is the whole target URL and contentId is not used.
            in.putExtra("url", ext1);
            mActivity.startActivityHasAnim(in);
        } else if ("6".equals(contentType)) {
            Intent in = new Intent(mActivity, NativeWebViewActivity.class);
            in.putExtra("url","http://m.portal.example/wechatLive/liveActivity.do?liveActivityId=" + contentId);
            mActivity.startActivityHasAnim(in);
        }
    }


    /**
     * 跳 活动详情
     */
    public static void jumpEventDetail(BaseMvcActivity mActivity, String id) {
        // EventDetailActivity, SpaceDetailActivity and RoomDetailActivity all receive their record
        // id under the same "id" key.
        Intent intent = new Intent(mActivity, EventDetailActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 场馆详情
     */
    public static void jumpSpaceDetail(BaseMvcActivity mActivity, String id) {
        Intent intent = new Intent(mActivity, SpaceDetailActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 场地详情
     */
    public static void jumpRoomDetail(BaseMvcActivity mActivity, String id) {
        Intent intent = new Intent(mActivity, RoomDetailActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 活动列表
     */
    public static void jumpEventList(BaseMvcActivity mActivity, String keyword) {
        // Both list helpers pass the search text under "keyword", and banners and links reuse this
        // for their own payloads.
        Intent intent = new Intent(mActivity, SearchEventActivity.class);
        intent.putExtra("keyword", keyword);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 场馆列表
     */
    public static void jumpSpaceList(BaseMvcActivity mActivity, String keyword) {
        Intent intent = new Intent(mActivity, SearchSpaceActivity.class);
        intent.putExtra("keyword", keyword);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳转到首页-个人中心
     */
    public static void jumpUserPage(BaseMvcActivity mActivity) {
        // The shared tab index is set to 4 before HomeActivity starts, and the current screen then
        // finishes so it does not stay behind the home screen.
        StaticBean.homeIndex = 4;
        Intent intent = new Intent(mActivity, HomeActivity.class);
        mActivity.startActivityHasAnim(intent);
        mActivity.finishHasAnim();
    }

    /**
     * 跳 订单列表
     */
    public static void jumpOrderList(BaseMvcActivity mActivity) {
        // When the login check returns false, no Intent is started here.
        if (MyApplication.isloginAndToLogin(mActivity)) {
            Intent intent = new Intent(mActivity, MyOrderListActivity.class);
            mActivity.startActivityHasAnim(intent);
        }
    }

    /**
     * 跳 活动订单详情
     */
    public static void jumpEventOrderDetail(BaseMvcActivity mActivity, String eventOrderId) {
        // Both checks must pass. The login check runs first, so the id is only examined once the
        // user is logged in.
        if (MyApplication.isloginAndToLogin(mActivity) && MyUtil.isNotEmpty(eventOrderId)) {
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("id", "" + eventOrderId);
            // The "type" extra lets one detail screen serve both order kinds: 0 here for activity
            // orders and 1 below for room orders.
            intent.putExtra("type", 0);
            mActivity.startActivityHasAnim(intent);
        }
    }

    /**
     * 跳 场地订单详情
     */
    public static void jumpRoomOrderDetail(BaseMvcActivity mActivity, String orderId) {
        if (MyApplication.isloginAndToLogin(mActivity) && MyUtil.isNotEmpty(orderId)) {
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("id", "" + orderId);
            intent.putExtra("type", 1);
            mActivity.startActivityHasAnim(intent);
        }
    }

    /**
     * 跳转到首页-广场页
     */
    public static void jumpSquare(BaseMvcActivity mActivity) {
        // This works the same way as jumpUserPage, but it selects tab index 1.
        StaticBean.homeIndex = 1;
        Intent intent = new Intent(mActivity, HomeActivity.class);
        mActivity.startActivityHasAnim(intent);
        mActivity.finishHasAnim();
    }

    /**
     * 跳 日历
     */
    public static void jumpCalendar(BaseMvcActivity mActivity) {
        Intent intent = new Intent(mActivity, CalendarActivity.class);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 活动列表
     */
    public static void jumpFilterEventList(BaseMvcActivity mActivity, String id, String who) {
        Intent intent = new Intent(mActivity, EventFilterActivity.class);
        // "" + id turns a null id or title into the text "null". For example,
        // jumpFilterEventList(a, null, "x") sends id "null" and title "x".
        intent.putExtra("id", "" + id);
        intent.putExtra("title", "" + who);
        mActivity.startActivityHasAnim(intent);
    }

    /**
     * 跳 分享
     */
    public static void jumpShare(BaseMvcActivity context, ShareInfoBean bean) {
        Intent intent = new Intent(context, ShareActivity.class);
        // The whole ShareInfoBean travels as an Intent extra, so it must remain Serializable or
        // Parcelable.
        intent.putExtra("bean", bean);
        // Unlike every other helper here, this one starts its screen with startActivityHasAnim2.
        context.startActivityHasAnim2(intent);
    }


}
