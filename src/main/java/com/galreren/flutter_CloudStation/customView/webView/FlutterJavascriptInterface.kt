/*
 * Bridges a web page in a Tencent X5 WebView to its hosting native activity. Page scripts call the
 * @JavascriptInterface methods, and invokeNative parses a JSON params string into a map. It then
 * dispatches on the action name, either acting on baseAct itself (navigation, title, share button,
 * new activities) or handing off to it (payment). Results go back to the page as a javascript: URL
 * calling ct_commonCallbackFromNative through callbackMethod or callbackMethod2, and view and page
 * changes are posted with runOnUiThread. Payment outcomes are read from MyApplication.staticBean,
 * not from the payment callback's arguments.
 */
package com.galreren.flutter_CloudStation.customView.webView

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Toast

import com.andexert.library.RippleView
import com.galreren.flutter_CloudStation.api.JumpMethod
import com.galreren.flutter_CloudStation.entity.PayResultEntity
import com.galreren.flutter_CloudStation.entity.ShareInfoBean
import com.galreren.flutter_CloudStation.mvc.view.Order.PayActivity
import com.galreren.flutter_CloudStation.util.StringUtils
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson
import com.qualeria.culturalShanghai.customView.webView.CTResponseCode
import com.qualeria.culturalShanghai.customView.webView.InvokeNativeInterface
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Both constructor values are nullable, but many paths dereference baseAct with !!, so baseAct
 * must be set for any action beyond logging.
 */
class FlutterJavascriptInterface (private val baseAct: BaseMvcActivity?, private val webView:WebView?) {

    private val TAG: String = "FlutterJavascriptInterface"

    /**
     * Each fixed-name entry point forwards to invokeNative under its own action name, passing
     * params as given or an empty string.
     */
    @JavascriptInterface
    fun appPay(params:String?) {
        invokeNative("appPay",params)
    }
    @JavascriptInterface
    fun getUserInfo() {
        invokeNative("getUserInfo","")
    }
    @JavascriptInterface
    fun wechatKefu(params:String?) {
        invokeNative("wechatKefu",params)
    }
    @JavascriptInterface
    fun userLogin() {
        invokeNative("userLogin","")
    }
    @JavascriptInterface
    fun userLogout(params:String?) {
        invokeNative("userLogout",params)
    }
    @JavascriptInterface
    fun invokeNative(actionName:String?,params: String?){
        LogUtil.makeLog(TAG,"$actionName:::$params")
        val map : HashMap<String, Any>? = Gson().fromJson(params, HashMap::class.java) as HashMap<String, Any>?
        if (actionName == null) {
            return
        }
        when(actionName) {
            "appPay" -> {
                // Only "wechat" and "alipay" proceed to payment; any other value, including a
                // missing one, shows a toast and sends no callback to the page.
                val payMethod = map?.get("payMethod") as? String
                val orderId = map?.get("orderId") as? String
                // Gson parses JSON numbers as Double
                val orderType = (map?.get("orderType") as? Double)?.toInt()
                val callback = map?.get("callback") as? String
                if (payMethod != "wechat" && payMethod != "alipay") {
                    LogUtil.makeToast(baseAct?.applicationContext!!, "不支持的支付类型")
                } else {
                    baseAct?.invokeNativeFunction(payMethod, orderType, orderId, callback, object : InvokeNativeInterface {
                        // The code and message passed here are ignored; getPayResultString
                        // re-reads the stored outcome, so the page receives "success", "cancel" or
                        // "fail".
                        override fun onInvokeCallback(code: CTResponseCode, message: String) {
                            callbackMethod2(actionName, getPayResultString())
                        }
                    })
                }
            }
            "wechatKefu" -> {
                val api: IWXAPI = WXAPIFactory.createWXAPI(baseAct, "YOUR_WECHAT_APP_ID")
                // The request is sent only when the installed WeChat reports an API level at or
                // above this threshold; otherwise nothing happens and the page gets no callback.
                // corporateId and kfUrl go through toString, so an absent key becomes the text
                // "null".
                if (api.wxAppSupportAPI >= 0x2800073A) {
                    val req = WXOpenCustomerServiceChat.Req();
                    req.corpId = map?.get("corporateId").toString(); // 企业ID
                    req.url = map?.get("kfUrl").toString(); // 客服URL
                    api.sendReq(req);
                }
            }
            "appOrderPay" -> {
                appOrderPay(map?.get("orderId") as String?)
                // "success" is reported as soon as PayActivity is started, whatever the later
                // payment outcome.
                callbackMethod(actionName,"success")
            }
            "getUserGeoLocation" -> {
                callbackMethod(actionName,getUserGeoLocation().toString())
            }
            "rootPage" -> {
                // Sends "home" with this map over MyApplication.channel, skipping the call when
                // channel is null, then closes the activity.
                val pushMap: HashMap<String, String> =
                    HashMap()
                pushMap["pushType"] = "home"
                pushMap["nowUrlStr"] = ""
                baseAct!!.runOnUiThread {
                    val result = MyApplication.channel
                    result?.invokeMethod("home",pushMap)
                    LogUtil.makeLog("传递MAP", pushMap.toString())
                    baseAct!!.finish()
                }
                // This callback is queued separately from the UI block above, so the page is
                // answered without waiting for the channel call.
                callbackMethod(actionName,"")
            }
            "openNewWindow" -> {
                // A missing url key becomes the text "null" through toString before it reaches the
                // new page.
                accessDetailPageByApp(map?.get("url").toString())
                callbackMethod(actionName,"")
            }
            "exitWebPage" -> {
                // Any pageType closes the current activity.
                appPageJumpAfterBooking(0)
                callbackMethod(actionName,"")
            }
            "setAppShareButtonStatus" -> {
                setAppShareButtonStatus(map?.get("isShow") as String?)
                callbackMethod(actionName,"")
            }
            "changeNavTitle" -> {
                changeNavTitle(map?.get("navTitle") as String?)
                callbackMethod(actionName,"")
            }
        }
    }

    /**
     * JSONObject.quote turns each value into a quoted, escaped string literal that is also valid
     * JavaScript, so arbitrary text cannot break the call. For example, ("rootPage", "") loads
     * javascript:app.ct_commonCallbackFromNative("rootPage","").
     */
    fun callbackMethod(actionName:String,response:String){
        val action = JSONObject.quote(actionName)
        val result = JSONObject.quote(response)
        baseAct!!.runOnUiThread { webView?.loadUrl("javascript:app.ct_commonCallbackFromNative($action,$result)") }
    }
    /**
     * Same quoting as callbackMethod, but calls a global ct_commonCallbackFromNative instead of
     * one on the app object; only appPay uses it.
     */
    fun callbackMethod2(actionName:String,response:String){
        val action = JSONObject.quote(actionName)
        val result = JSONObject.quote(response)
        baseAct!!.runOnUiThread { webView?.loadUrl("javascript:ct_commonCallbackFromNative($action,$result)") }
    }

    @JavascriptInterface
    fun appPageJumpAfterBooking(pageType: Int) {
        if (pageType == 1) {
            baseAct!!.finish()
        } else {
            baseAct!!.finish()
        }
    }
    @JavascriptInterface
    fun changeNavTitle(navTitle:String?) {
        Log.i(TAG, "changeNavTitle==  $navTitle")
        // The title changes only when the activity exposes a titleTv, and the assignment is posted
        // to the UI thread.
        if (baseAct?.titleTv != null) {
            baseAct.runOnUiThread { baseAct!!.titleTv.text = navTitle }
        }
    }
    @JavascriptInterface
    fun setAppShareButtonStatus(isShow: String?) {
        baseAct!!.runOnUiThread {
            // 显示或隐藏
            if ((isShow == "1"||isShow == "true")&&baseAct is NativeWebViewActivity){
                baseAct.commitRv.visibility = View.VISIBLE;
                baseAct.commitIv.visibility = View.VISIBLE;
                baseAct.commitTv.visibility = View.GONE;
                baseAct.commitTv.text = "分享";
                // Tapping the button asks the page for share data. evaluateJavascript hands back
                // the script result JSON-encoded, and "null" means getShareInfo returned nothing
                // usable.
                baseAct.commitRv.setOnRippleCompleteListener(RippleView.OnRippleCompleteListener {
                    val webView: WebView? = (baseAct as NativeWebViewActivity).webView
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:getShareInfo()",object : ValueCallback<String>{
                            override fun onReceiveValue(value: String?) {
                                if (StringUtils.isNotEmpty(value)&&value!="null") {
                                    // nextValue decodes the encoded result. A string returned by
                                    // getShareInfo yields its inner text, and an object is printed
                                    // back as JSON text, so shareByApp receives JSON text either
                                    // way.
                                    val shareInfo = JSONTokener(value).nextValue().toString()
                                    LogUtil.makeLog("webview", shareInfo)
                                    shareByApp(shareInfo)
                                }else{
                                    Toast.makeText(baseAct,"当前手机版本不支持分享",Toast.LENGTH_SHORT).show()
                                }
                            }

                        })

                    }
                })
            }else{
                baseAct!!.commitRv.visibility = View.GONE
            }
        }
    }

    @JavascriptInterface
    fun shareByApp(url: String?) {
        try {
            // getString throws JSONException when title, desc or imgUrl is missing; the exception
            // is caught below and no share starts. addIntegral is optional. An empty or absent
            // link falls back to the activity's own url when it is a NativeWebViewActivity.
            val `object` = JSONObject(url)
            val shareInfoBean = ShareInfoBean()
            shareInfoBean.setTitle(`object`.getString("title"))
            shareInfoBean.setDesc(`object`.getString("desc"))
            shareInfoBean.setImageUri(`object`.getString("imgUrl"))
            if(`object`.has("addIntegral")){
                shareInfoBean.setAddIntegral(`object`.getString("addIntegral"))
            }
            if (StringUtils.isNotEmpty(`object`.optString("link"))) {
                shareInfoBean.setLink(`object`.getString("link"))
            } else if (baseAct is NativeWebViewActivity) {
                shareInfoBean.setLink(baseAct.url)
            }
            JumpMethod.gotoShare(baseAct!!, shareInfoBean)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun appOrderPay(orderId:String?) {
        // Opens PayActivity with the order id under the "id" extra, then finishes this activity.
        val intent = Intent(baseAct, PayActivity::class.java)
        intent.putExtra("id", orderId)
        baseAct!!.startActivityHasAnim(intent)
        baseAct.finish()
    }

    @JavascriptInterface
    fun accessDetailPageByApp(s: String?) {
        // Opens another NativeWebViewActivity with the given url in its "url" extra; the current
        // activity stays open.
        val intent = Intent()
        intent.setClass(baseAct!!, NativeWebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", s)
        intent.putExtras(bundle)
        baseAct.startActivity(intent)
    }
    /**
     * 获取地理信息
     */
    @JavascriptInterface
    fun getUserGeoLocation(): String? {
        // authStatus is "1" when MyApplication has a location and "0" otherwise. With no location,
        // each field becomes the text "null", e.g.
        // {"authStatus":"0","userLat":"null","userLon":"null","cityName":"null"}. Any exception
        // returns null, which invokeNative passes on as the text "null".
        val obj = JSONObject()
        try {
            if (MyApplication.getGeoLocation() != null) {
                obj.put("authStatus", "1")
            } else {
                obj.put("authStatus", "0")
            }
            obj.put("userLat", MyApplication.getGeoLocation()?.latitude.toString())
            obj.put("userLon", MyApplication.getGeoLocation()?.longitude.toString())
            obj.put("cityName", MyApplication.getGeoLocation()?.city.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return obj.toString()
    }
    fun getPayResultString(): String {
        // Success gives "success" and Cancel gives "cancel"; Error, any other code, a missing
        // entity or an exception all give "fail".
        try {
            val entity: PayResultEntity? =
                MyApplication.staticBean?.payResultEntity
            if (entity == null) {
                return "fail"
            }
            return when (entity.code) {
                CTResponseCode.Success -> "success"
                CTResponseCode.Cancel -> "cancel"
                CTResponseCode.Error -> "fail"
                else -> "fail"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "fail"
        }
    }
}
