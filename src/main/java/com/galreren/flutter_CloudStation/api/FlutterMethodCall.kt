/*
 * Handles method calls sent from Flutter by running native Android actions: opening the native web
 * view, starting an app update, reporting the device location, opening a native page, clearing web
 * view cookies and returning a stored image path. The caller passes in the Activity that is used
 * to start screens, and onMethodCall checks call.method against each known name in order, runs
 * that branch, replies once and returns. Unknown names get notImplemented. Shared state is read
 * from MyApplication, including the context, the stored location, shared preferences and the
 * current activity. toUpdataApp is the only helper, and it hands the update off to the UI thread.
 */
package com.galreren.flutter_CloudStation.api

import android.app.Activity
import android.content.Intent

import com.galreren.flutter_CloudStation.util.MyLocationUtil
import com.galreren.flutter_CloudStation.util.UpdataOsUtil
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil
import com.galreren.flutter_CultureCloud.entity.AppVersionBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 原生的 方法列表  from flutter - - -- - - -
 */
class FlutterMethodCall {

    /**
     * Static entry point; the caller supplies the Activity used to start screens. Every call gets
     * one reply (null where there is nothing to return), so that Dart's awaited future completes.
     */
    companion object{
        /**
         * flutter 的 method call
         */
         fun onMethodCall(mActivity:Activity, call: MethodCall, result: Result) {
             if(call.method == "toWebView"){

                 //唤起webView
                 var intent = Intent(MyApplication.context, NativeWebViewActivity::class.java)
                 val datas:Map<String,String>? = call.arguments()
                 var url = datas?.get("url")
                 if(MyApplication.getGeoLocation()!=null){
                     // If the "url" argument is missing, the url!! check throws before any Intent
                     // is started.
                     url = "${url.toString()}"+ if(url!!.contains("?")) "&lat=${MyApplication.getGeoLocation()!!.latitude}&lon=${MyApplication.getGeoLocation()!!.longitude}" else "?lat=${MyApplication.getGeoLocation()!!.latitude}&lon=${MyApplication.getGeoLocation()!!.longitude}"
                 }else{
                     url = "$url" + if(url!!.contains("?")) "&lat=0&lon=0" else "?lat=0&lon=0"
                 }
                 LogUtil.makeLog("传递参数",call.arguments.toString());
                 intent.putExtra("url", url)
                 // "sessionId" must be present because of the !!; an empty string skips the
                 // session and user extras, and any non-empty value adds both.
                 if(datas?.get("sessionId")!!.length > 0){
                     intent.putExtra("sessionId",datas?.get("sessionId"))
                     intent.putExtra("userId",datas?.get("userId"))
                 }
                 // These two extras are always added, and they hold null when Flutter leaves them
                 // out.
                 intent.putExtra("timestamp",datas?.get("timestamp"))
                 intent.putExtra("shopPath",datas?.get("shopPath"))
                 mActivity.startActivity(intent)
                 // startActivity does not wait for the web view, so Dart's future completes as
                 // soon as the screen is requested.
                 result.success(null)
                 return
             }

             // Copies nine string arguments into an AppVersionBean; absent keys become null
             // fields, and toUpdataApp reads only updateLink.
             if(call.method == "flutter_updata_by_android"){
                 val datas:Map<String,String>? = call.arguments()
                 var bean = AppVersionBean()
                 bean.msg = datas?.get("msg")
                 bean.machineCode = datas?.get("machineCode")
                 bean.venueId = datas?.get("venueId")
                 bean.versionNo = datas?.get("versionNo")
                 bean.shopProvince = datas?.get("shopProvince")
                 bean.machineType = datas?.get("machineType")
                 bean.updateType = datas?.get("updateType")
                 bean.updateLink = datas?.get("updateLink")
                 bean.updateDescription = datas?.get("updateDescription")
                 toUpdataApp(mActivity,bean)
                 // The reply is sent whether or not toUpdataApp returned early, so Dart cannot
                 // tell from it that an update started.
                 result.success(null)
                 return
             }

             if(call.method == "getlocation_by_android"){
                 // With no location fix, Flutter receives {"lat": 0.0, "lon": 0.0}, the same zero
                 // defaults that toWebView appends.
                 val getlocation = MyLocationUtil.getMyLocation()
                 var map = HashMap<String,Double>()
                 if(getlocation == null){
                     map["lat"] = 0.0
                     map["lon"] = 0.0
                 }else{
                     // When a location object exists but its latitude or longitude is null, the !!
                     // check throws instead of falling back to 0.0.
                     map["lat"] = getlocation!!.latitude!!
                     map["lon"] = getlocation!!.longitude!!
                     LogUtil.makeLog("定位信息","经度${getlocation?.latitude}:::纬度${getlocation?.longitude}");
                 }
                 result.success(map)
                 return
             }


             //跳转 原生 页面  - -- -- -
             if(call.method == "gotoNativePage"){
                 LogUtil.makeLog("传递参数",call.arguments.toString())
                 //跳转原生页面
                 val datas:Map<String,String>? = call.arguments()
                 val pageName = datas?.get("pageName")
                 // Only "shortVideo" is handled; any other pageName opens nothing but still
                 // replies null below.
                 when(pageName){
                     //短视频页面
                     "shortVideo" ->{
                         // "type" must parse as an Int; an absent videoId or channelId is sent as "".
                         JumpMethod.gotoShortVideoList(mActivity, type = datas?.get("type")!!.toInt(), videoId = datas?.get("videoId") ?: "", channelId =  datas?.get("channelId") ?: "")
                     }
                 }
                 result.success(null)
                 return;
             }

             //清除 webview 相关cookies缓存
             if(call.method == "deleteWebCookiesCache"){
                 // Throws if MyApplication.context is null, before any reply is sent.
                 WebViewUtil.clearCookie(MyApplication.context!!)
                 result.success(null)
                 return;
             }

             if(call.method == "getHomeTopImage"){
                 var map = HashMap<String,String>()
                 // The preference falls back to "", so with nothing stored the reply is the JSON
                 // string {"imgPath":""} rather than a map.
                 map["imgPath"] = "${MyApplication.sharepref.getString("fileName_homeTopImg","")}"
                 result.success(Gson().toJson(map))
                 return
             }

             result.notImplemented()
            return
        }


        /**
         * 检查更新app
         * @param version AppVersionBean 最新版本信息
         */
        private fun toUpdataApp(mActivity:Activity,version: AppVersionBean){
            // Returns without doing anything when there is no update link or no current activity.
            if(version.updateLink.isNullOrEmpty() || MyApplication.currentActivity == null) return;
            mActivity.runOnUiThread(){
                // The download progress is tied to MyApplication.currentActivity, not to the
                // mActivity used for runOnUiThread.
                UpdataOsUtil.loadNewVersionProgress(version.updateLink, MyApplication.currentActivity)
            }
            return
        }

    }


}
