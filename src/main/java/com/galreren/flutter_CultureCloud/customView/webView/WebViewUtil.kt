/*
 * Decides how URLs that a web view is about to load are handled, wraps rich text as pages, parses
 * query strings, and resets the WebView cookie store. The NativeWebViewActivity variant of
 * getUrltoDo maps known shop pages to a push type, sends it over MyApplication.channel, and closes
 * the activity; tel: links in both variants open a confirm dialog instead. syncCookie and
 * clearCookie each create the CookieSyncManager before touching CookieManager. They write changes
 * out with flush on Lollipop and later, or with sync before that.
 */
package com.galreren.flutter_CultureCloud.customView.webView

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.customView.CustomDialog
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.qualeria.culturalShanghai.API.JumpMethod
import com.qualeria.culturalShanghai.base.BaseMvcActivity

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object WebViewUtil{

    /**
     * Tests the url against the page paths in order, and the first match wins; for example
     * ".../{SHOP_PATH}/user/usercenter.html" gives "userCenter". The result is true when handled
     * here (page closed or dialog shown), and false to let the web view load it.
     */
    fun getUrltoDo(context: NativeWebViewActivity, url: String): Boolean{
        val pushType = when{
            // Each page matches under either the plain shop path or the province-prefixed
            // "/{SHOP_PROVINCE}_{SHOP_PATH}/" form.
            url.contains("/${GlobalConsts.SHOP_PATH}/index.html") || url.contains("/${GlobalConsts.SHOP_PROVINCE}_${GlobalConsts.SHOP_PATH}/index.html") -> {
                "home"
            }
            url.contains("/muser/login.do") -> {
                "login"
            }
            url.contains("/${GlobalConsts.SHOP_PATH}/user/usercenter.html") || url.contains("/${GlobalConsts.SHOP_PROVINCE}_${GlobalConsts.SHOP_PATH}/user/usercenter.html") -> {
                "userCenter"
            }
            url.contains("/wechatUser/preUserSetting.do") -> {
                "userSetting"
            }
            url.contains("/${GlobalConsts.SHOP_PATH}/activityoverlay/list.html") || url.contains("/${GlobalConsts.SHOP_PROVINCE}_${GlobalConsts.SHOP_PATH}/activityoverlay/list.html") -> {
                "activityList"
            }
            url.contains("/${GlobalConsts.SHOP_PATH}/venueoverlay/list.html") || url.contains("/${GlobalConsts.SHOP_PROVINCE}_${GlobalConsts.SHOP_PATH}/venueoverlay/list.html") -> {
                "venueList"
            }
            // A tel: link only shows the call dialog; it neither closes the activity nor uses the
            // channel.
            url.startsWith("tel:") -> {
                showDialog(url, context)
                return true
            }
            else -> {
                // Any other url goes back to the web view to load.
                return false
            }
        }
        if(pushType.isNullOrEmpty()) {
            return false
        }
        val map: MutableMap<String, String> = HashMap()
        map["pushType"] = pushType
        // The reported URL is the web view's current page, not the tapped url; the !! requires
        // that page URL to be non-null.
        map["nowUrlStr"] = context.webView?.url!!
        // The push type is both the invoked method name and the "pushType" entry; with no channel
        // set, nothing is sent.
        MyApplication.channel?.invokeMethod(pushType, map)
        LogUtil.makeLog("传递MAP", map.toString())
        // The activity finishes whether or not the channel was set.
        context.finish()
        return true
    }

    /**
     * The native screens' links: an app link (with the package name) opens its native page, tel:
     * asks before calling; true when handled here, false to let the WebView load the url.
     */
    @JvmStatic @Throws(UnsupportedEncodingException::class)
    fun getUrltoDo(activity: BaseMvcActivity, url: String): Boolean {
        if (url.startsWith("tel:")) {
            showDialog(url, activity)
            return true
        }
        // Any url containing the package name anywhere, including in its query, is treated as an
        // app link.
        if (url.contains(activity.packageName)) {
            JumpMethod.AppUrlJumping(url, activity)
            return true
        }
        return false
    }

    /** Settings of a web view that shows a detail page's rich text. */
    @JvmStatic fun setRichWebView(webView: WebView, context: Context) {
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.setSupportZoom(false)
        webView.isVerticalScrollBarEnabled = false
    }

    /** The rich text as a page that fits the screen width, pictures included. */
    @JvmStatic fun initRichContent(html: String?, context: Context): String {
        // The viewport meta and img max-width keep wide pictures inside the screen; null html
        // gives an empty body.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>img{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>" +
            (html ?: "") + "</body></html>"
    }

    /** The text up to end (all of it when end is null or absent), line breaks kept as <br/> when keepLines. */
    @JvmStatic fun subString(text: String, keepLines: Boolean, end: String?): String {
        // Cuts at the first occurrence of end: "abc--def" with end "--" gives "abc". An empty end
        // cuts at index 0 and gives "".
        val cut = if (end != null && text.contains(end)) text.substring(0, text.indexOf(end)) else text
        return if (keepLines) cut.replace("\n", "<br/>") else cut
    }

    /** The plain text of an html fragment, as a share description. */
    @JvmStatic fun getTextFromHtml(html: String?): String {
        return Html.fromHtml(html ?: "").toString().trim()
    }

    /**
     * Takes the part after the first "?", splits it on "&", and each pair on "="; pairs without a
     * value are skipped, values are URL-decoded as UTF-8, and a repeated key keeps its last value.
     * Example: "a.html?id=5&name=x%20y&flag" gives {id=5, name="x y"}.
     */
    @JvmStatic @Throws(UnsupportedEncodingException::class)
    fun splitStr(url: String): HashMap<String,String>{
        val map = HashMap<String,String>()
        val temp1 = url.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (temp1.size > 1) {
            val temp2 = temp1[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in temp2) {
                val temp3 = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (temp3.size > 1) {
                    // Only the text between the first and second "=" is kept, so "t=a=b" stores
                    // "a".
                    map[temp3[0]] = URLDecoder.decode(temp3[1], "UTF-8")
                }
            }
        }
        return map
    }
    /**
     * 同步浏览器缓存
     * @param context
     * @param domain
     */
    fun syncCookie(context: Context, url:String, cookieList: ArrayList<String>?,
                   domain: String, path: String, session: String) {

        // Creating the instance first lets the pre-Lollipop CookieSyncManager.getInstance below
        // succeed.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        // After this, the store holds only the listed cookies and the session cookie.
        cookieManager.removeAllCookie() // 移除
        cookieManager.setAcceptCookie(true)

        if(cookieList != null && cookieList.size>0){
            for(item in cookieList){
                // Every list entry is set against url exactly as passed.
                cookieManager.setCookie(url, item)
            }
        }

        // Example: session "S", domain "d", path "/" set "JSESSIONID=S; Domain=d; Path=/" for d.
        cookieManager.setCookie(domain, "JSESSIONID=$session; Domain=$domain; Path=$path")

        // 不记录 cookie 内容，其中含有会话标识
        LogUtil.makeLog("cookies", "synced")
        // flush persists the cookies from Lollipop on; older versions use CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            val instance = CookieSyncManager.getInstance()
            instance.sync()
        }
    }
    /**
     * 清理同步缓存
     */
    fun clearCookie(context: Context){
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            val instance = CookieSyncManager.getInstance()
            instance.sync()
        }
    }

    /**
     * 弹框操作
     */
    fun showDialog(url: String, context: Context) {
        // "tel:021-123" gives ss[1] "021-123" as the shown number, while the full url is kept for
        // the intent.
        val ss = url.split(":".toRegex()).toTypedArray()
        val builder = CustomDialog.Builder(context)
        builder.setTitle("拨打电话").setMessage(ss[1]).setPositiveButton("确定") { dialog, _ ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            dialog.dismiss()
        }.setNegativeButton("取消"
        ) { dialog, _ -> dialog.dismiss() }
        // The dialog is held only locally, so it does not outlive its activity.
        val dialog = builder.create()
        dialog.show()
    }
}
