/*
 * Application subclass that sets up the state shared by the Flutter side and the native screens,
 * and exposes it through static helpers on its companion object. On start it installs multidex,
 * binds the "FlutterSharedPreferences" store, registers itself to track the latest started
 * activity, resets the configuration and prepares image loading. Login state lives in the prefs
 * key "flutter.ct_user_info": putPref writes it, clearPref removes it, islogin checks that it is
 * present and getUserinfo decodes it. Any helper that touches sharepref or context only works
 * after onCreate has run setData.
 */
package com.galreren.flutter_CultureCloud.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.galreren.flutter_CloudStation.entity.AMapLocationBean
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.entity.UserBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.galreren.flutter_CultureCloud.util.SerializableUtil
import com.google.gson.Gson
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity
import com.qualeria.culturalShanghai.util.ContentUtil
import com.litesuits.common.data.cipher.Base64Cipher
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import java.util.Objects

class MyApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    companion object {
        lateinit var flutterEngine: FlutterEngine


        //debug开关
        var isDebug = false

        //是否第一次进入
        @JvmField var isFirstStart = true

        /**
         * Assigned in setData; reading it before onCreate throws
         * UninitializedPropertyAccessException, because it is lateinit.
         */
        lateinit var sharepref: SharedPreferences

        /**
         * Holds the Application itself, set in setData. Only this class can assign it.
         */
        @JvmStatic var context: Context? = null
            private set

        //全局暂存Activity对象 开放
        var currentActivity: Activity? = null

        //全局化系统信息
        @JvmField var staticBean: StaticBean? = null

        //应用环境类型
        val applicationType = 0

        //Channel（flutter_native） to Flutter
        var CHANNEL_NAME = "flutter_native"

        /**
         * Assigned outside this class. While it is null, the Flutter login push in
         * isloginAndToLogin is skipped, but the activity is still finished.
         */
        var channel: MethodChannel? = null

        //清除登录时写入的 userid 与 flutter.ct_user_info
        @JvmStatic fun clearPref() {
            // Each key is removed and committed in its own synchronous edit, so islogin reports
            // false once this returns.
            sharepref.edit().remove("userid").commit()
            sharepref.edit().remove("flutter.ct_user_info").commit()
        }

        @JvmStatic fun putPref(obj: UserBean.userinfo) {
            sharepref.edit().putString("userid", obj.userId).commit()
            // The user object is serialized, then Base64-encoded, before it is stored.
            // requireNonNull turns a failed serialization into an NPE with the message "userinfo
            // == null".
            val userinfoBytes = SerializableUtil.SerializableToString(obj)
            val userinfo = SerializableUtil.encodeBase64(Objects.requireNonNull(userinfoBytes, "userinfo == null"))
            sharepref.edit().putString("flutter.ct_user_info", userinfo).commit()
        }

        /**
         * 获取User类信息
         *
         * @return User类 参考UserBean类
         */
        @JvmStatic fun getUserinfo(): UserBean.userinfo {
            // A missing key reads as an empty string. The stored text is Base64-decoded, then
            // parsed as JSON into a userinfo.
            val base64encodeStr =sharepref.getString("flutter.ct_user_info","")
            LogUtil.makeLog("用户信息加密后",base64encodeStr!!)
            val cipher = Base64Cipher()
            val decryptResult = cipher.decrypt(base64encodeStr.toByteArray())
            val userinfo = String(decryptResult)
            LogUtil.makeLog("用户信息解密后",userinfo)
            return Gson().fromJson(userinfo, UserBean.userinfo::class.java)
        }

        /**
         * 获取定位信息
         *
         * @return 定位信息 参考AMapLocationBean类
         */
        fun getGeoLocation(): AMapLocationBean? {
            // Decodes the same way as getUserinfo, from the "flutter.ct_geo_location" key. Nothing
            // in this class writes that key.
            val base64encodeStr =sharepref.getString("flutter.ct_geo_location","")
            LogUtil.makeLog("定位信息加密后",base64encodeStr!!)
            val cipher = Base64Cipher()
            val decryptResult = cipher.decrypt(base64encodeStr.toByteArray())
            val userinfo = String(decryptResult)
            LogUtil.makeLog("定位信息解密后",userinfo)
            val loc:AMapLocationBean? = Gson().fromJson(userinfo, AMapLocationBean::class.java)
            return loc
        }

        //判断Flutter_sp 的 userinfo 不空
        @JvmStatic fun islogin(): Boolean {
            // Only checks that the key exists. Any stored value, even one that would not parse,
            // counts as logged in.
            return sharepref.getString("flutter.ct_user_info", null) != null
        }

        /**
         * Flutter-side login gate. When no user is stored, it sends "login" over the channel with
         * pushType "login" and nowUrlStr set to originUrl, so the login page knows where to
         * return. It then finishes the calling activity and returns false.
         */
        fun isloginAndToLogin(context: BaseMvcActivity, originType:String,originUrl:String):Boolean{
            if ( islogin() == true){ return true }
            else{
                var pageInfoMap = HashMap<String,String>()
                pageInfoMap["pushType"] = "login"
                pageInfoMap["nowUrlStr"] = originUrl
                channel?.invokeMethod("login", pageInfoMap)
                LogUtil.makeLog("传递MAP",pageInfoMap.toString())
                //finish掉
                context.finish()
                return false
            }
        }

        /**
         * 获取版本号
         *
         * @return 当前应用的版本号
         */
        @JvmStatic fun getVersion(): String? {
            try {
                // context!! throws if onCreate has not run; that exception is caught below, and
                // the method returns null.
                val manager = context!!.packageManager
                val info = manager.getPackageInfo(context!!.packageName, 0)
                val version = info.versionName
                LogUtil.makeLog("版本号",version)
                return version
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 保存 是否在wifi下显示播放提醒 是为ture
         * @param isWarn
         */
        fun putVideoWifiWarn(isWarn: Boolean?) {
            val spEdit = sharepref.edit()
            // A null argument throws an NPE on the !!; commit writes synchronously.
            spEdit.putBoolean("Video_Wifi_Warn", isWarn!!).commit()
        }

        /**
         * 是否在wifi下显示播放提醒 是为ture
         *
         * @return
         */
        val videoWifiWarn: Boolean
            get() = sharepref.getBoolean("Video_Wifi_Warn", false)

        // Host Java reads the bean through the companion.
        fun getStaticBean(): StaticBean? = staticBean

        // The native screens' image loading (universal-image-loader; options set in onCreate), location and font.
        @JvmField val imageLoader: ImageLoader = ImageLoader.getInstance()
        @JvmField var imgOptions: DisplayImageOptions? = null
        @JvmField var headImgOptions: DisplayImageOptions? = null
        @JvmField var locationInfo: AMapLocation? = null
        /**
         * Starts as the system default typeface until some caller replaces it.
         */
        @JvmField var newFont: Typeface = Typeface.DEFAULT

        @JvmStatic fun getImageOptions(): DisplayImageOptions? = imgOptions

        /** One location fix, kept in locationInfo and, as the last known place, in the prefs. */
        @JvmStatic fun initLocation() {
            // Requests a single fix, because setOnceLocation(true) is set. The client destroys
            // itself in the listener after the first callback, whether or not that fix succeeded.
            val client = AMapLocationClient(context)
            client.setLocationOption(AMapLocationClientOption().setOnceLocation(true))
            client.setLocationListener { loc ->
                if (loc != null && loc.errorCode == 0) {
                    // Only a fix with errorCode 0 is kept. Latitude and longitude are saved as
                    // strings under the LastLat and LastLon keys, for example "31.23" and
                    // "121.47", and apply() writes them asynchronously.
                    locationInfo = loc
                    sharepref.edit().putString(GlobalConsts.LastLat, "" + loc.latitude)
                        .putString(GlobalConsts.LastLon, "" + loc.longitude).apply()
                }
                client.onDestroy()
            }
            client.startLocation()
        }

        /** The native screens' check: true when a user is logged in, else opens the native login. */
        @JvmStatic fun isloginAndToLogin(activity: Activity): Boolean {
            if (islogin()) return true
            // Native counterpart of the Flutter gate. It opens LoginPswActivity but leaves the
            // caller running.
            activity.startActivity(Intent(activity, LoginPswActivity::class.java))
            return false
        }

        /** True (with a toast) when the logged-in user's account is disabled. */
        @JvmStatic fun isInBlackList(activity: Activity): Boolean {
            // Only the value "1" counts as disabled; any other value returns false without a
            // toast. It decodes the stored user, so it relies on getUserinfo succeeding.
            if ("1" != getUserinfo().userIsDisable) return false
            ContentUtil.makeToast(activity, "您的账号已被禁用")
            return true
        }

        //X5 组件加载
        fun initTBS() {
            val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(isX5Core: Boolean) {
                    if (isX5Core) {
                        LogUtil.makeLog("ArticleSystem", "X5 内核加载成功")
                    } else {
                        LogUtil.makeLog("ArticleSystem", "X5 内核加载失败")
                    }
                }

                override fun onCoreInitFinished() {}
            }
            // x5内核初始化接口
            val map = HashMap<String, Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            QbSdk.setDownloadWithoutWifi(true) //非wifi条件下允许下载X5内核
            QbSdk.setCoreMinVersion(45912) //TBS内核最低版本
            QbSdk.setTbsListener(object : TbsListener {
                override fun onDownloadFinish(i: Int) {
                    Log.i("ArticleSystem", "onDownloadFinished: " + i)
                }

                override fun onInstallFinish(i: Int) {
                    Log.i("ArticleSystem", "onInstallFinished: $i")
                }

                /**
                 * @param i progress
                 */
                override fun onDownloadProgress(i: Int) {
                    Log.i("ArticleSystem", "Core Downloading: $i")
                }
            }) // 设置X5内核监听
            QbSdk.initX5Environment(context, cb) //设置X5初始化完成的回调接口
        }
    }

    //全局化要用 enableMultiDex
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so that classes in secondary dex files can load for
        // everything that runs afterwards.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // setData must come first: it assigns sharepref and context, which setModular and every
        // static helper depend on.
        setData()
        setModular()
        // The loader must be initialized before any screen displays an image through imageLoader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this))
        imgOptions = imageOptions(R.mipmap.app_default_image)
        headImgOptions = imageOptions(R.mipmap.default_head)
    }

    /**
     * Uses one placeholder for loading, empty URIs and failures, and caches the result in memory
     * and on disk.
     */
    private fun imageOptions(placeholder: Int) = DisplayImageOptions.Builder().showImageOnLoading(placeholder)
        .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build()

    private fun setData() {
        context = this
        staticBean = StaticBean
        //链接本地Prefer
        sharepref = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        //使用SharedPreferences实现 使用Boolean值来判断是否是第一次运行
        isFirstStart = sharepref.getBoolean("UserInfo_IsFirstOpen", true)
        //全局监听
        registerActivityLifecycleCallbacks(this)
    }

    private fun setModular() {
        //重置为默认配置
        val resources = this.resources
        val configuration = Configuration()
        configuration.setToDefaults()
        // Applies a default Configuration over the current one, which resets values such as font
        // scale to the system defaults.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // The wifi playback warning is reset to false on every app start.
        putVideoWifiWarn(false)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /**
     * Keeps the most recently started activity. The other callbacks leave it unchanged, so it can
     * still point to an activity that has stopped or been destroyed.
     */
    override fun onActivityStarted(activity: Activity) {
        //记录当前Activity
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
