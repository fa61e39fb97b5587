/*
 * Holds the app's constant settings: server hosts and page URLs, each picked between a debug and a
 * release value by MyApplication.isDebug. It also holds keys for stored values, broadcast actions
 * and cached file names, and the engine id MainActivity uses to cache its FlutterEngine.
 */
package com.galreren.flutter_CultureCloud.application

object GlobalConsts {

    /**
     * MainActivity both stores and fetches the cached engine by this id, so both uses must keep
     * the same string.
     */
    const val mFlutterEngineId = "my_flutterEngine_id"

    val RELEASE_IP = "http://m.portal.example"
    val RELEASE_IMG_IP = "http://img1.portal.example/"
    val RELEASE_GATEWAY_IP = "https://gateway.portal.example"

    //各个项目请求域名
    val DEBUG_IP = "http://eme.portal.example"
    val DEBUG_IMG_IP = "http://imgeme.portal.example/"
    val DEBUG_GATEWAY_IP = "https://emegateway.portal.example"

    /**
     * 基本接口，图片接口，
     */
    val GATEWAY_IP = if (MyApplication.isDebug) DEBUG_GATEWAY_IP else RELEASE_GATEWAY_IP

    val IP = if (MyApplication.isDebug) DEBUG_IP else RELEASE_IP
    val IMG_IP = if (MyApplication.isDebug) DEBUG_IMG_IP else RELEASE_IMG_IP


    val SHOP_PATH = "sh"
    val SHOP_PROVINCE = "sh" //shop的值
    /**
     * SHOP_HOST, H5_ORDER_LIST and LIVE_HOST follow the same debug/release rule. The two
     * order-list URLs differ in path as well as host: sh in debug versus sh_sh in release.
     */
    val SHOP_HOST = if (MyApplication.isDebug) "meme.portal.example" else "mall.portal.example"

    //wap商城-我的订单
    val H5_ORDER_LIST = if (MyApplication.isDebug) "https://meme.portal.example/sh/activityoverlay/order-list.html" else "https://mall.portal.example/sh_sh/activityoverlay/order-list.html"

    /**
     * 直播的域名
     */
    val LIVE_HOST = if (MyApplication.isDebug) "nodeeme.portal.example" else "live.portal.example" //图文字直播的域名

    // Alibaba speech (NLS) keys of the native search's voice input
    const val Ali_Record_AccesssKey = "YOUR_ALI_RECORD_ACCESS_KEY"
    const val Ali_Record_SecretKey = "YOUR_ALI_RECORD_SECRET_KEY"

    const val wx_pay_appid = "WX_PAY_APP_ID_PLACEHOLDER" // 微信APPID

    const val Action_hasLogin =
            "hasLogin" //这个是一个Action 当收到和hasLogin一样的Action时 表示已经有登录的广播又来了。
    const val Action_hasQuit = "hasQuit"
    const val WinWidth = "windowWidth"
    const val WinHeight = "windowHeight"
    const val LastLon = "lastLon"
    const val UserInfo_userid = "userid"
    const val LastLat = "lastLat"
    const val appIsNotch = "appIsNotch"
    const val BASE64_VIDEO = "ahwhy:"
    //视频播放器wifi提醒  1(提示)  0(取消提示)
    const val Video_Wifi_Warn = "Video_Wifi_Warn"
    const val AddScoreVideoTime = "AddScoreVideoTime"
    //first open flag
    const val UserInfo_IsFirstOpen = "UserInfo_IsFirstOpen"

    /**
     * Geo_Location and UserInfo_userBean are the only keys in this object that carry a flutter.
     * prefix.
     */
    const val Geo_Location = "flutter.ct_geo_location"
    const val HasInstall = "HasInstall"

    const val UserInfo_IsAgreePrivacy = "UserInfo_IsAgreePrivacy_v1"
    const val UserInfo_userBean = "flutter.ct_user_info"


    const val httpUrl_Agreement =
            "https://static.portal.example/app/portal/user_agreement.html"
    const val httpUrl_Privacy =
            "https://static.portal.example/app/portal/user_privacy.html"

    val MD5_VALUE =  ""

    val request_CheckVersion = 0


    const val FileName_HomeTopImg = "fileName_homeTopImg"
    const val FileName_AdvertImg = "fileName_advertImg"
    const val FileName_shareImg = "fileName_shareImg"

}
