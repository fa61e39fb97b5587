/*
 * Holds static helpers that start screens: the short video list, the share page, the native web
 * view and an external browser. gotoWebView may rewrite a URL so it first loads a setSession.html
 * page carrying the user id, and gotuOrderList delegates to it. Every helper starts its screen
 * from the given Context.
 */
package com.galreren.flutter_CloudStation.api

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.galreren.flutter_CloudStation.entity.ShareInfoBean
import com.galreren.flutter_CloudStation.mvc.view.Main.ShareActivity
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity
import com.galreren.flutter_CultureCloud.util.LogUtil

import java.net.URLEncoder

/**
 * 跳转 活动
 */
class JumpMethod {

    /**
     * A companion object lets callers use JumpMethod.gotoWebView(...) and the other helpers
     * without an instance.
     */
    companion object{
        //跳转视频列表
        fun gotoShortVideoList(context:Context,type:Int,videoId:String,channelId:String){
            val intent = Intent(context, ShortVideoActivity::class.java)
            // type is stored as an Int extra, so the receiving screen has to read it with
            // getIntExtra.
            intent.putExtra("type", type)
            intent.putExtra("videoId", videoId)
            intent.putExtra("channelId", channelId)
            context.startActivity(intent)

        }

        //跳转分享页面
        fun gotoShare(context:Context,bean:ShareInfoBean) {
            val intent = Intent(context, ShareActivity::class.java)
            // putExtra only accepts an object that is Serializable or Parcelable, so ShareInfoBean
            // must be one of them for this call to compile.
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }


        //跳转订单 需要 userid
        fun gotuOrderList(context:Context){
            JumpMethod.gotoWebView(context,url = GlobalConsts.H5_ORDER_LIST)
        }


        fun gotoWebView(context:Context,url:String){
            var targetURL = url
            // The rewrite applies only to URLs containing "wenhuayun" while a user is logged in;
            // every other URL opens unchanged.
            if(url.contains("wenhuayun") && MyApplication.islogin() ){
                //需要加密的数据 拼接url
                val list = url.split("/")
                val htppProtocol = list[0]
                val oldSHOP_HOST_temp = list[2]

                // islogin() is already true inside this block, so the userId branch applies, and a
                // null userId throws on the !!.
                val userId = if(MyApplication.islogin()) MyApplication.getUserinfo().userId!! else ""
                var currentHost = GlobalConsts.SHOP_HOST

                // Only live-host URLs are URL-encoded before being embedded; all other URLs go
                // into the url= parameter raw, so their own "&" parts read as separate parameters.
                if(url.contains(GlobalConsts.LIVE_HOST)){
                    targetURL = URLEncoder.encode(url,"UTF-8")
                    currentHost = GlobalConsts.LIVE_HOST
                    print("加密后URL$targetURL")
                }

                targetURL = "$htppProtocol//$currentHost/${GlobalConsts.SHOP_PROVINCE}_${GlobalConsts.SHOP_PATH}/setSession.html?url=${targetURL}&userId=$userId"

            }
            //唤起webView
            var intent = Intent(context, NativeWebViewActivity::class.java)
            intent.putExtra("url", targetURL)
            context.startActivity(intent)
            return
        }


        fun openBrowser(context: Context, url: String) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            // A null result means no installed app handles ACTION_VIEW for this URI, which leads
            // to the toast instead of a crash from startActivity.
            if (intent.resolveActivity(context.packageManager) != null) {
                val componentName = intent.resolveActivity(context.packageManager) //打印出解析到的浏览器类名
                LogUtil.makeLog("componentName = ", componentName.getClassName())
                // Wrapping the intent in a chooser shows the picker each time, even when a default
                // browser is set.
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
            } else {
                LogUtil.makeToast(context, "链接错误或无浏览器")
            }
        }
    }

}
