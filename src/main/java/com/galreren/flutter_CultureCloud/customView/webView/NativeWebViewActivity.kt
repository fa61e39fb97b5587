/*
 * Shows an H5 page in a WebView and connects it to native login, file picking and WeChat or Alipay
 * payment. setupViews reads the Intent extras, configures the WebView, exposes a "whySDK"
 * JavaScript interface and attaches clients that drive a timer-animated progress bar and hold
 * file-chooser callbacks until onActivityResult answers them. A payment starts in
 * invokeNativeFunction, which stores the order and callback and sends a request through a model.
 * loadDataSuccess matches the reply by request tag and launches the matching SDK. Alipay results
 * are parked in MyApplication.staticBean.payResultEntity and delivered on the UI thread by
 * callbackPayWebView, which clears them; onResume re-delivers any result still parked.
 */
package com.galreren.flutter_CultureCloud.customView.webView

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.alipay.sdk.app.PayTask
import com.galreren.flutter_CloudStation.customView.webView.FlutterJavascriptInterface
import com.galreren.flutter_CloudStation.entity.PayResult
import com.galreren.flutter_CloudStation.entity.PayResultEntity
import com.galreren.flutter_CloudStation.entity.PayWxConfigInfo
import com.galreren.flutter_CloudStation.mvc.model.Order.AliPayInfoModel
import com.galreren.flutter_CloudStation.mvc.model.Order.WXPayInfoModel
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.customView.CustomProgressDialog
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.qualeria.culturalShanghai.customView.webView.CTResponseCode
import com.qualeria.culturalShanghai.customView.webView.InvokeNativeInterface
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 原生 WebView 页面：加载 H5，处理文件选择、登录超时跳转，以及微信/支付宝支付回调
 */
class NativeWebViewActivity : BaseMvcActivity() {

    companion object {
        /**
         * Assigned in setupViews, so it refers to the most recently set-up instance; reading it
         * before any setupViews has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppCompatActivity
        //WebView 图片上传文件回调
        val REQUEST_SELECT_FILE = 100
        /**
         * Request code for the single-Uri openFileChooser variants, while onShowFileChooser uses
         * REQUEST_SELECT_FILE (100); onActivityResult uses the two codes to pick which pending
         * callback to answer.
         */
        val FILECHOOSER_RESULTCODE = 1
    }



    var webView: WebView? = null
    /**
     * Created in setPregress and added as a child of webView; a Timer in onProgressChanged moves
     * it forward one step at a time.
     */
    var progressbar: ProgressBar? = null// 网页加载进度

    private var swipeLayout: CustomSwipeLoadLayout? = null

    /**
     * Replaced on every progress change and cancelled in onDestroy, so at most one progress
     * animation runs.
     */
    private var timetask: Timer? = null

    /**
     * Initial address from the "url" extra; onKeyDown compares the current page with it to decide
     * whether back leaves the screen.
     */
    var url: String? = null

    private var mIntent: Intent? = null
    private var title: String? = null
    private var sessionId: String? = null
    /**
     * Parsed with toLong in the touch listener as epoch milliseconds, so when present and
     * non-empty it must be a decimal number.
     */
    private var timestamp: String? = null
    var shopPath: String? = null
    private var userId: String? = null
    private var from: String? = null

    //微信模块
    private var wxPayInfoModel: WXPayInfoModel? = null
    //支付宝模块
    private var aliPayInfoModel: AliPayInfoModel? = null
    // IWXAPI 是第三方app和微信通信的openapi接口
    private var api: IWXAPI? = null

    private var orderId: String? = null
    private var returnUrl: String? = null
    /**
     * orderId, returnUrl and callback are set together by invokeNativeFunction; callback later
     * receives the payment result in callbackPayWebView.
     */
    private var callback: InvokeNativeInterface? = null

    override fun getLayoutId(): Int {

        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )           //软键盘不挤占原始Activity布局的问题
        return R.layout.applayout_webview_x5
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        NativeWebViewActivity.instance = this

        dialog = CustomProgressDialog.createDialog(this)

        mIntent = intent
        // The Intent must carry extras, since extras!! throws on an Intent without any; a missing
        // "url" key only leaves url null, and then nothing is loaded.
        url = mIntent!!.extras!!.getString("url")

        // The four session values are read only when "sessionId" is present; otherwise timestamp
        // stays null and the touch listener never checks for a login timeout.
        if (this.mIntent!!.hasExtra("sessionId")) {
            this.sessionId = this.mIntent!!.extras!!.getString("sessionId")
            this.timestamp = this.mIntent!!.extras!!.getString("timestamp")
            this.shopPath = this.mIntent!!.extras!!.getString("shopPath")
            this.userId = this.mIntent!!.extras!!.getString("userId")

            LogUtil.makeLog("timestamp获取", "&=" + this.timestamp)
            LogUtil.makeLog("shopPath获取", "&=" + this.shopPath)

        }
        // Logs the text "null" when no sessionId was passed, because toString on a null String?
        // yields that text.
        LogUtil.makeLog("sessionId", sessionId.toString() + "")
        if (this.mIntent!!.hasExtra("title")) {
            this.title = this.mIntent!!.extras!!.getString("title")
        }

        if (this.mIntent!!.hasExtra("from")) {
            this.from = this.mIntent!!.extras!!.getString("from")
        }


        this.window.setFormat(PixelFormat.TRANSLUCENT)
        // Created up front so the first onProgressChanged has a timer to cancel.
        this.timetask = Timer()

        swipeLayout = findViewById<View>(R.id.swipeToLoadLayout) as CustomSwipeLoadLayout
        swipeLayout!!.setRefreshEnabled(false)

        if (this.title != null) {
            titleTv.text = this.title
        }
        // The commit area is shown but its text view is hidden, so the "分享" label set below stays
        // invisible; shouldOverrideUrlLoading later hides the whole area.
        commitRv.visibility = View.VISIBLE
        commitTv.visibility = View.GONE
        backRv.visibility = View.VISIBLE
        backIv.visibility = View.VISIBLE
        backTv.visibility = View.GONE


        commitTv.text = "分享"
        commitTv.setTextColor(resources.getColor(R.color.text_dark))

        setCookies()
        webView = findViewById<View>(R.id.swipe_target) as WebView
        val ws = webView!!.settings
        ws.javaScriptEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true  //支持javaScript弹出框
        ws.allowFileAccess = true // 设置可以访问文件
        ws.setSupportMultipleWindows(false) // new window
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 支持内容重新布局
        ws.setSupportZoom(true) // 支持缩放
        ws.builtInZoomControls = true
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.setAppCacheEnabled(true)
        // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so an HTTPS page may load HTTP
        // resources.
        ws.setMixedContentMode(0) // 允许混合内容
        ws.domStorageEnabled = true

        ws.setGeolocationEnabled(true);
        ws.setAppCacheMaxSize(java.lang.Long.MAX_VALUE);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE fetches every load from the network, whatever the app-cache settings above
        // allow.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach FlutterJavascriptInterface as window.whySDK; it receives both this
        // activity and the WebView.
        webView?.let { it.addJavascriptInterface(FlutterJavascriptInterface(this, it), "whySDK") }

        //改javascript window.navigator.userAgent
        ws.userAgentString = ws.userAgentString + ";  /whystation/" + MyApplication.getVersion() + " platform/android/";
        ws.databaseEnabled = true;
        ws.setGeolocationEnabled(true);
        // getDir creates the folder as "app_database" in private app storage, and the WebView
        // stores geolocation permission data there.
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE).path;
        ws.setGeolocationDatabasePath(dir)

        // Must run after webView is assigned, since the bar is added into the WebView; with a null
        // webView the bar would be created but never shown.
        setPregress()
        if (url != null) {
            // The clients are attached right after this call, within the same main-thread pass.
            webView?.loadUrl(url!!)
        }
        LogUtil.makeLog("loadUrl", url ?: "")

        webView?.webViewClient =

            object : WebViewClient() {
                private var pref: SharedPreferences? = null
                private var imgPath: String? = null
                // Every intercepted navigation hides the commit area. When WebViewUtil.getUrltoDo
                // returns true, the URL was handled natively and the WebView does not load it.
                // Otherwise, including after an UnsupportedEncodingException, the default handling
                // applies.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {

                    LogUtil.makeLog("拦截URL",url)

                    commitRv.visibility = View.INVISIBLE


                    try {
                        if (WebViewUtil.getUrltoDo(this@NativeWebViewActivity, url)) {
                            return true
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // Runs after every finished page, so each page gets an app.player.play() call;
                    // a page without that object only raises a script error inside the page.
                    webView?.loadUrl("javascript:app.player.play()")
                }
            }

        webView?.setWebChromeClient(object : WebChromeClient() {
            // Shows the loading dialog while a page loads and dismisses it at 100, at which point
            // refreshing also stops. Each call cancels the previous timer and starts a new one
            // that adds 1 to the bar every 15 ms until it reaches newProgress. Example: the bar at
            // 40 and newProgress 70 takes 30 ticks, about 450 ms.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (dialog != null && !dialog!!.isShowing) {
                    dialog?.show()
                }
                if (newProgress == 100) {
                    dialog?.dismiss()
                    swipeLayout!!.setRefreshing(false)
                    getCookies()
                }
                if (progressbar!!.visibility == View.GONE) {
                    progressbar!!.visibility = View.VISIBLE
                }

                timetask!!.cancel()
                timetask = Timer()
                timetask!!.schedule(object : TimerTask() {
                    override fun run() {
                        val progress = progressbar!!.progress
                        if (progress >= newProgress) {
                            // The bar resets and hides only once it has reached 100; a load that
                            // stops earlier leaves it visible at its last value.
                            if (progress == 100) {
                                runOnUiThread {
                                    progressbar!!.progress = 0
                                    progressbar!!.visibility =
                                        View.GONE
                                }
                            }
                            // Cancels only this TimerTask, not the Timer; the Timer itself is
                            // cancelled on the next progress change or in onDestroy.
                            this.cancel()
                            return
                        }

                        progressbar!!.progress = progress + 1
                    }
                }, 0, 15)

            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                LogUtil.makeLog("onReceivedTitle >> ", title.toString())
                // A null or empty page title keeps the current header text, such as the "title"
                // extra.
                if (TextUtils.isEmpty(title)) {
                    return
                }
                titleTv.text = title
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissionsCallback?
            ) {
                // Grants geolocation to every origin without asking; retain=false means the grant
                // is not stored for later pages.
                callback?.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            // The legacy single-Uri chooser callbacks all store their callback in mUploadMessage
            // and open ACTION_GET_CONTENT. The two-argument variant allows any type, the others
            // only images, and acceptType and capture are ignored.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {

                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                this@NativeWebViewActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)

            }

            fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String
            ) {
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                this@NativeWebViewActivity.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                this@NativeWebViewActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)
            }

            // Answers any still-pending callback with null before storing the new one, so the page
            // is not left waiting. If no activity can handle the intent, the callback is dropped
            // and false tells the WebView that no chooser was shown.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }

                uploadMessage = filePathCallback

                val intent = fileChooserParams.createIntent()
                try {
                    this@NativeWebViewActivity.startActivityForResult(intent, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    uploadMessage = null
                    return false
                }

                return true
            }

        })

        // Called last because the listeners dereference webView and swipeLayout, which are only
        // assigned above.
        setListeners()
    }
    // H5的文件选择回调
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-Uri file callback, answered and cleared in onActivityResult under
     * FILECHOOSER_RESULTCODE.
     */
    var mUploadMessage: ValueCallback<Uri>? = null

    override fun initialized() {





        // invokeNativeFunction and loadDataSuccess dereference these models with !!, so they must
        // exist before any payment starts.
        wxPayInfoModel = WXPayInfoModel()
        aliPayInfoModel = AliPayInfoModel()
        // The registered api is what gotoPayWinXin uses to hand the PayReq to WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api?.registerApp("YOUR_WX_APP_ID")
    }

    override fun setListeners() {

        swipeLayout!!.setOnRefreshListener {
            webView!!.reload()
        }


        // Unlike onKeyDown, the header back button does not compare against the initial url; it
        // goes back whenever WebView history allows.
        backRv.setOnClickListener {
            if (webView!!.canGoBack()) {
                webView?.goBack()
            } else {
                finishHasGoHome()
            }
        }

        // On each finger lift, if the session timestamp is set and non-empty, compares elapsed
        // time with 30 minutes (1,800,000 ms). Example: a timestamp 31 minutes old gives l =
        // 1,860,000. The Flutter side is then asked to log in with the current page URL, the
        // screen closes and the touch is consumed. Returning false otherwise lets the WebView
        // handle the touch normally.
        webView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (timestamp != null) {
                    val map: HashMap<String, String> = HashMap()
                    if (timestamp!!.isNotEmpty()) {
                        val l = System.currentTimeMillis() - timestamp!!.toLong()
                        // 超过30分钟需重新登录
                        if (l > 1000 * 60 * 30) {
                            map["pushType"] = "login"
                            map["nowUrlStr"] = webView?.url!!

                            // If channel is null the call is skipped, but the screen still
                            // finishes.
                            MyApplication.channel?.invokeMethod("login", map)

                            LogUtil.makeLog("传递MAP", map.toString())
                            finish()
                            return@setOnTouchListener true
                        }
                        LogUtil.makeLog("时间差", l.toString())
                    }
                }

            }
            return@setOnTouchListener false
        }


    }

    /**
     * 捕捉返回键：位于初始页面或无法后退时回到首页，否则 WebView 后退
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press of a held back key is handled here; repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            // If the current page equals the initial url, the screen closes even when history
            // exists. A null current url matches only a null initial url.
            if (webView?.url.equals(url)) {
                finishHasGoHome()
            } else {

                if (webView!!.canGoBack()) {

                    webView?.goBack()
                } else {
                    finishHasGoHome()
                }
            }


            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setPregress() {

        // Horizontal bar 10 px high and as wide as the WebView, added as its child so it overlays
        // the top of the page.
        progressbar =
            ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        progressbar!!.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10)
        val drawable: Drawable = resources
            .getDrawable(R.drawable.webview_progress_bar_statesl)
        progressbar!!.progressDrawable = drawable
        webView?.addView(progressbar)

    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy();
        // Cancelling the timer stops any further ticks from touching progressbar after the WebView
        // is destroyed.
        timetask?.cancel()

    }

    override fun isUseDefaultHeader(): Boolean {
        return true
    }

    override fun isUseDefaultLoading(): Boolean {
        return true
    }


    override fun isUseDefaultBroadCastReceiver(): Boolean {
        return false
    }

    /**
     * Chooses the SDK by comparing requestTag with each model's TAG. Only a status string of "200"
     * starts a payment; any other status does nothing, and callback is not invoked.
     */
    override fun loadDataSuccess(data: Any, requestTag: String) {

        if (requestTag == wxPayInfoModel!!.TAG) {
            val bean = data as PayWxConfigInfo
            if ("200" == bean.status) {
                gotoPayWinXin(bean.data)
            }
        }

        if (requestTag == aliPayInfoModel!!.TAG) {
            // The data of a successful Alipay reply is cast to String and used as the order string
            // for PayTask.
            val bean = data as ResultBean<*>
            if ("200" == bean.status) {
                gotoAlipay(bean.data as String)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 回传尚未处理的支付结果
        if (MyApplication.staticBean?.payResultEntity != null) {
            // Delivers a payment result that was parked in staticBean while this screen was in the
            // background; callbackPayWebView then clears it.
            callbackPayWebView(MyApplication.staticBean?.payResultEntity!!)
        }

    }

    override fun onPause() {
        super.onPause()
        if (webView != null) {
            // Asks the page to stop its music whenever the screen loses the foreground.
            webView!!.loadUrl("javascript:stopMusicFun()")
        }
    }

    /**
     * Changes only the header text view, not the Activity title.
     */
    fun setTitle(str: String) {
        titleTv.text = str
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage) return
            var result: Uri? = null
            // Result is the picked Uri only for RESULT_OK with a non-null intent; otherwise null
            // is delivered, which the page receives as a cancel.
            if (intent != null && resultCode == RESULT_OK) result = intent.data
            mUploadMessage!!.onReceiveValue(result)
            mUploadMessage = null
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return
            // parseResult turns the result code and intent into a Uri array or null; clearing the
            // field afterwards lets onShowFileChooser accept the next request.
            uploadMessage!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            uploadMessage = null
        }
    }


    /**
     * 拉起原生
     * @param method 方法名称
     */
    override fun invokeNativeFunction(
        method: String?,
        orderType: Int?,
        orderId: String?,
        returnUrl: String?,
        callback: InvokeNativeInterface
    ) {
        // Stores the order and callback before the request, so the later payment steps use them. A
        // null orderType is stored as PayType 0 but sent as the text "null". Example: method
        // "wechat" with orderType 2 posts (orderId, "2") under the WeChat tag. orderId must be
        // non-null for either method, and any other method name sends no request.
        super.invokeNativeFunction(method, orderType, orderId, returnUrl, callback)
        this.orderId = orderId
        this.callback = callback
        this.returnUrl = returnUrl

        // 设置订单类型
        MyApplication.staticBean?.PayType = orderType ?: 0

        if (method == "wechat") {
            // 微信
            requestNetWorkData(wxPayInfoModel!!.post(orderId!!, orderType.toString()), wxPayInfoModel!!.TAG)
        } else if (method == "alipay") {
            // 支付宝
            requestNetWorkData(aliPayInfoModel!!.post(orderId!!, orderType.toString()), aliPayInfoModel!!.TAG)
        }

    }

    /**
     * 发起微信支付，并记录订单号
     * @param bean 支付信息
     */
    private fun gotoPayWinXin(bean: PayWxConfigInfo.DataInfo) {
        // Fills PayReq from the server-provided fields and hands it to WeChat. Nothing here waits
        // for or receives the result; the order id is kept in staticBean.WXorderId for whatever
        // reads it later. Exceptions are only printed.
        try {
            val req = PayReq()
            req.appId = "YOUR_WX_APP_ID"
            req.partnerId = bean.partnerId
            req.prepayId = bean.prepayId
            req.nonceStr = bean.nonceStr
            req.timeStamp = bean.timestamp
            req.packageValue = bean.packAge
            req.sign = bean.sign

            api?.sendReq(req)

            LogUtil.makeLog("支付参数", bean.toString())
            MyApplication.staticBean?.WXorderId = orderId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调用支付宝支付
     *
     * @param info 订单信息
     */
    private fun gotoAlipay(info: String) {
        // payV2 blocks until the payment ends, so the work runs on a new thread; the true argument
        // lets the SDK show its own loading UI. Looper.prepare gives this worker thread a Looper
        // before the makeToast calls below, and because each payment uses a new thread it is never
        // prepared twice.
        val alipayRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(info, true)
            val payResult = PayResult(result as Map<String, String>)
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            val resultInfo = payResult.result
            val resultStatus = payResult.resultStatus

            LogUtil.makeLog("支付宝支付结果", resultStatus)

            // 判断 resultStatus 为 9000 表示支付成功
            Looper.prepare()

            val entity = PayResultEntity()
            // Maps the status as follows: "9000" gives Success with ALI_payStatus 1; "6001" gives
            // Cancel and leaves ALI_payStatus unchanged; any other value, for example "4000",
            // gives Error with ALI_payStatus 2. The entity is then parked in staticBean and passed
            // to callbackPayWebView.
            if (TextUtils.equals(resultStatus, "9000")) {
                LogUtil.makeToast(this@NativeWebViewActivity, "支付成功")
                MyApplication.staticBean?.ALI_payStatus = 1
                entity.code = CTResponseCode.Success
                entity.data = "支付成功"
            } else {
                // 6001 表示用户取消，其余表示支付失败
                if (TextUtils.equals(resultStatus, "6001")) {
                    LogUtil.makeToast(this@NativeWebViewActivity, "支付取消")
                    entity.code = CTResponseCode.Cancel
                    entity.data = "支付取消"
                } else {
                    LogUtil.makeToast(this@NativeWebViewActivity, "支付失败")
                    MyApplication.staticBean?.ALI_payStatus = 2
                    entity.code = CTResponseCode.Error
                    entity.data = "支付失败"
                }


            }

            // 将ALI的支付结果设置为待外部调用
            MyApplication.staticBean?.payResultEntity = entity

            // 支付结果回调
            callbackPayWebView(entity)
        }

        val alipayThread = Thread(alipayRunnable)
        alipayThread.start()
    }

    /**
     * 支付结果回调
     * @param payResultEntity 支付结果
     */
    private fun callbackPayWebView(payResultEntity: PayResultEntity) {
        // 回调后需要返回主线程进行调用
        runOnUiThread {
            // Without a callback the result is dropped, but the parked entity is still cleared
            // below, so onResume will not deliver it again.
            if (callback != null) {
                callback!!.onInvokeCallback(payResultEntity.code, payResultEntity.data)
            }

            MyApplication.staticBean?.payResultEntity = null
        }

    }


    private fun getCookies() {
    }

    private fun setCookies() {
    }


}
