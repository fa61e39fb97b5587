/*
 * Base activity that the app's screens extend: it applies status-bar styling, optionally lays a
 * shared toolbar over the subclass layout, and shows a loading dialog around network requests. It
 * also listens for login and logout broadcasts, handles double-back exit, and checks the clipboard
 * for a video share code on every resume. onCreate fixes the order: the style flags are read from
 * the abstract switches first, because setLayout reads useDefaultHeader. The disposable container
 * is created next, so requests started in setupViews have somewhere to go. Only then does
 * preliminary run setupViews, initialized and setListeners. Requests go through requestNetWorkData
 * and report back through the IBaseView callbacks, which open and close the shared dialog.
 */
package com.galreren.flutter_CultureCloud.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils

import com.galreren.flutter_CultureCloud.MainActivity as MainFlutterActivity
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity
import com.galreren.flutter_CloudStation.util.Base64Utils
import com.galreren.flutter_CloudStation.util.ClipBoardUtils
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.customView.CustomDialog
import com.galreren.flutter_CultureCloud.customView.CustomProgressDialog
import com.galreren.flutter_CultureCloud.customView.CustomRippleView
import com.galreren.flutter_CultureCloud.network.RxJavaUtil
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.galreren.flutter_CultureCloud.util.PermissionUtil
import com.galreren.flutter_CultureCloud.util.StatusBarUtil
import com.qualeria.culturalShanghai.customView.webView.InvokeNativeInterface

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.Timer
import java.util.TimerTask

//Activity基类
abstract class BaseMvcActivity:AppCompatActivity(), IBaseView<Any> {
    /**
     * Created in onCreate, recreated in onRestart or onResume if it is null, and cleared then
     * nulled in onDestroy.
     */
    private var mCompositeDisposable: CompositeDisposable? = null//每个界面请求一个都存起来

    /**
     * These toolbar views are bound only by setToolbarView, which runs only when useDefaultHeader
     * is true; reading them otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var titleTv: TextView
    lateinit var backRv: CustomRippleView
    lateinit var commitRv: CustomRippleView
    lateinit var backIv: ImageView
    lateinit var commitIv: ImageView
    lateinit var backTv: TextView
    lateinit var commitTv: TextView
    /**
     * Assigned in onCreate; checkPermissions uses !! on it, so calling that before onCreate
     * throws.
     */
    private var mPermissionUtil: PermissionUtil? = null//权限工具类
    /**所有Activity使用默认的ActionBar或者自定义Bar*/
    protected abstract fun isUseDefaultHeader(): Boolean
    /**所有Activity是否使用默认的读取数据加载框*/
    protected abstract fun isUseDefaultLoading(): Boolean
    /**所有Activity是否使用默认的广播监听器*/
    protected abstract fun isUseDefaultBroadCastReceiver(): Boolean

    /**
     * Default status-bar and toolbar colour, used when no toolbar colour was set through
     * setStatusBarColor(Int).
     */
    fun getStatusBarColor():Int{
        return getColor(R.color.windowBackground)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //样式的相关配置
        setActivityStyleSwitch()

        //初始化沉浸式状态栏
        initTransparentStatusBar()


        // Sets dark status-bar icons with a fullscreen layout. When the default header is used on
        // API 23+, setStatusBar in setLayout replaces these flags.
        setStatusBarColor(true)
        if (android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.O) {
            if ("ShareActivity" == this.javaClass.simpleName) {
            }
        }

        // A layout id of 0 skips setLayout, so the subclass must set its own content view.
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setLayout(layoutId)
        }
        // Must exist before preliminary, because requestNetWorkData uses it with !!.
        mCompositeDisposable = CompositeDisposable()//retrofit 的call请求都放在这个对象
        mPermissionUtil = PermissionUtil(this)//权限工具
        preliminary(savedInstanceState)//初始前的需要设置的数据和将要执行的初始操作


        // The same flag guards unregisterReceiver in onDestroy, so registration and removal stay
        // paired.
        if (useDefaultBroadCastReceiver) {
            mBroadcastReceiver = MyBroadcastReceiver()
            val mIntFilt = IntentFilter()//注册广播
            mIntFilt.addAction("hasLogin")//登陆成功
            mIntFilt.addAction("hasQuit")//退出登录
            registerReceiver(mBroadcastReceiver, mIntFilt)
        }

    }

    /**
     * With the header, content and toolbar share the FrameLayout content root. The content gets a
     * top margin equal to the toolbar height, so with a 56px toolbar it starts 56px down and the
     * toolbar fills that gap.
     */
    private fun setLayout(layoutId: Int) {
        if (useDefaultHeader) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val toolView = View.inflate(this,R.layout.applayout_toolbar,null)
            toolbar = toolView
            val params2 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.toolbar_height))
            params.topMargin = resources.getDimensionPixelSize(R.dimen.toolbar_height)

            // 0 means no colour was set. toolBackgroundColor only takes effect if the subclass
            // sets it before this runs inside onCreate.
            if (toolBackgroundColor == 0) {
                setStatusBar(getStatusBarColor())
            } else {
                toolbar.setBackgroundColor(toolBackgroundColor)
                setStatusBar(toolBackgroundColor)
            }
            val contentView = View.inflate(this,layoutId,null)
            setContentView(contentView, params )
            addContentView(toolbar, params2)
            // Runs after addContentView so that findViewById can reach the toolbar's child ids.
            setToolbarView()
        } else {
            setContentView(layoutId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**设置样式和界面数据的初始化*/
    protected fun preliminary(savedInstanceState: Bundle?) {

        // Order matters: views are built first, then configuration, then listeners that may touch
        // both.
        setupViews(savedInstanceState)//初始化界面和获取数据
        initialized()//初始化各种配置
        setListeners()
    }

    /**样式的相关配置*/
    protected fun setActivityStyleSwitch() {
        //设置工具栏样式
        useDefaultHeader = isUseDefaultHeader()
        //设置数据加载框样式
        useDefaultLoading = isUseDefaultLoading()
        //设置广播监听器
        useDefaultBroadCastReceiver = isUseDefaultBroadCastReceiver()
    }

    fun setToolbarView(){
        // Replaces the inflated wrapper view with the Toolbar found inside it by id.
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        titleTv = findViewById(R.id.toolbar_title_tv)
        backRv = findViewById(R.id.toolbar_back_rv)
        commitRv = findViewById(R.id.toolbar_commit_rv)
        backIv = findViewById(R.id.toolbar_back_iv)
        commitIv = findViewById(R.id.toolbar_commit_iv)
        backTv = findViewById(R.id.toolbar_back_tv)
        commitTv = findViewById(R.id.toolbar_commit_tv)
    }

    /**申请权限*/
    fun checkPermissions(permissions: Array<String>): Boolean {

        // Returns true only if every permission is already granted. Otherwise it requests them
        // with code 0 and returns false, and the answer arrives in onRequestPermissionsResult.
        if (!mPermissionUtil!!.checkPermissions(*permissions)) {
            mPermissionUtil!!.permissionsGet(permissions, 0)
            return false
        }
        return true
    }

    /**权限进行回调*/
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. An empty result array, as from a cancelled request,
        // also shows the missing-permission dialog.
        if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil(this).showMissingPermissionDialog()
        }
    }

    var dialog: CustomProgressDialog? = null
    override fun showProgress(requestTag: String) {
        // Any open dialog is cancelled first, so at most one loading dialog exists. requestTag
        // plays no part in the choice.
        if (useDefaultLoading) {
            if (dialog != null) {
                dialog!!.cancel()
                dialog=null
            }

            dialog = CustomProgressDialog.createDialog(this)
            dialog!!.show()
        }
    }

    /**
     * Closes the single shared dialog whatever the tag, so with two requests in flight the first
     * to finish hides it for both.
     */
    override fun hideProgress(requestTag: String) {
        if (dialog != null) {
            dialog!!.cancel()
            dialog=null
        }
    }
    abstract override fun loadDataSuccess(data: Any, requestTag: String)

    /**
     * Only logs the tag and closes the dialog; no message is shown to the user.
     */
    override fun loadDataError(e: Throwable, requestTag: String) {
        LogUtil.makeLog("网络异常", requestTag+"")
        if (dialog != null) {
            dialog!!.cancel()
            dialog=null
        }
    }

    override fun onStop() {
        super.onStop()
        if (mCompositeDisposable != null) {
            if (mCompositeDisposable!!.isDisposed()) {
                mCompositeDisposable!!.clear()
            }
        }
    }

    override fun onRestart() {
        if (mCompositeDisposable==null){
            mCompositeDisposable = CompositeDisposable()//retrofit 的call请求都放在这个对象
        }
        super.onRestart()
    }

    /**
     * Restores the container if onDestroy-style cleanup nulled it, then checks the clipboard on
     * every resume.
     */
    override fun onResume() {
        if (mCompositeDisposable==null){
            mCompositeDisposable = CompositeDisposable()//retrofit 的call请求都放在这个对象
        }
        super.onResume()
        getClipboardData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After clear and null, later requestNetWorkData calls would throw until onResume or
        // onRestart recreates the container.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable!!.isDisposed()) {
                mCompositeDisposable!!.clear()
                mCompositeDisposable=null
                LogUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除")
            }
        }

        if (useDefaultBroadCastReceiver) {
            unregisterReceiver(mBroadcastReceiver)//解除注册广播
        }
        // Releases any loading dialog that is still open when the activity is destroyed.
        if (isUseDefaultLoading()){
            if (dialog != null) {
                if (dialog!=null){
                    dialog!!.dismiss()
                }

                if (dialog!=null){
                    dialog!!.cancel()
                }
                dialog = null

            }
        }

    }

    /**设置布局id*/
    protected abstract fun getLayoutId(): Int
    /**设置数据初始化*/
    protected abstract fun initialized()
    /**设置控件和获取数据*/
    protected abstract fun setupViews(savedInstanceState: Bundle?)
    /**设置监听*/
    protected abstract fun setListeners()


    /**
     * Set to true on both login and logout. Nothing in this class resets it, so subclasses must
     * read it and reset it themselves.
     */
    var isReadyUpdata: Boolean = false//是否更新数据的标志,监听到登陆信息发生变化
    //广播
    private var mBroadcastReceiver: MyBroadcastReceiver? = null
    var useDefaultHeader: Boolean = false
    var useDefaultLoading: Boolean = false
    var useDefaultBroadCastReceiver: Boolean = false
    lateinit var toolbar: View

    /**
     * 将请求的订阅者交给 CompositeDisposable 统一管理
     */
    fun <T> requestNetWorkData(flowable: Flowable<T>,tag: String) {
        // The tag and this view go to RxJavaUtil.creatobserver. The subscription is held by
        // mCompositeDisposable, which throws here if it is null.
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(tag, this), mCompositeDisposable!!)//将产生的订阅者添加到 CompositeDisposable 中管理
    }

    /**初始化沉浸式*/
    fun initTransparentStatusBar() {
        StatusBarUtil.transparencyBar(this)
    }


    /**只退出当前Activity,不带转场动画*/
    fun finishNoAnim() {
        finish()
    }

    /**只退出当前Activity,带转场动画*/
    fun finishHasAnim() {
        finish()
        // Slide animation replaces the default transition for this finish.
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim)
    }

    /**只退出当前Activity,带转场动画*/
    fun finishHasPopAnim() {
        finish()
        overridePendingTransition(R.anim.popwin_ani_enter_bottom, R.anim.popwin_ani_exist_bottom)
    }

    /**跳转到Activity,带转场动画*/
    fun startActivityHasAnim(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim)
    }

    /**跳转到Activity,没转场动画*/
    fun startActivityNoAnim(intent: Intent) {
        startActivity(intent)
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0)
    }

    /**退出本Activity到主界面，不带转场动画*/
    fun finishHasGoHome() {
        // Opens the Flutter main activity without animation, then finishes this one.
        startActivityNoAnim(Intent(this,MainFlutterActivity::class.java))
        finishNoAnim()
    }
    /**广播接收者*/
    inner class MyBroadcastReceiver: BroadcastReceiver() {

        /**接收到消息的处理方法*/
        override fun onReceive(context: Context, intent: Intent) {
            // The filter admits only the two actions, so action is non-null here.
            LogUtil.makeLog("意图Action", intent.action!!+"")
            if ("hasLogin" == intent.action) {//登陆
                isReadyUpdata = true
            }
            if ("hasQuit" == intent.action) {//退出登录
                isReadyUpdata = true
            }
        }

    }


    //--------------------------------------监听整个Activity的点击事件------------------------------------------------------
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Receives touches that no view consumed, so tapping empty space hides the keyboard of the
        // focused view. It returns whether the keyboard was hidden.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            return inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return false
    }


    //重写onkey来　点击back并不退出　2次才退出
    private var canExit = false

    /**
     * Double-back exit applies only while this is true; otherwise Back keeps its normal behaviour.
     */
    fun setCanExit(canExit: Boolean) {
        this.canExit = canExit
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back, so super never finishes the activity on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit) {
            exitBy2Click() //调用双击退出函数
            LogUtil.makeLog("back", "返回")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun invokeNativeFunction(method: String?, orderType: Int?, orderId: String?, returnUrl: String?,callback: InvokeNativeInterface) {

    }

    /**
     * The first press sets isExit and starts a 2000 ms timer that resets it on the UI thread. A
     * press at 1.5 s finishes and calls System.exit(0), which ends the whole process. A press at
     * 2.5 s shows the toast again.
     */
    private fun exitBy2Click() {
        if (isExit == false) {
            isExit = true // 准备退出
            LogUtil.makeToast(this, "再按一次退出")
            val tExit = Timer()
            tExit.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { isExit = false } // 取消退出
                    tExit.cancel()
                }
            }, 2000) // 如果2秒钟内没有再按返回键，则取消退出

        } else {
            finish()
            System.exit(0)
        }
    }

     fun hidekeybroad(view: View){
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * Lives in the companion object, so all activity instances share it.
         */
        var isExit: Boolean? = false
    }

    /**
     * The height difference is the root bottom minus the bottom of the visible window frame. At
     * density 3 the threshold is 100 × 3 = 300px, so a 700px covered area counts as a shown
     * keyboard.
     */
    private fun isKeyboardShown(rootView:View):Boolean {
        val SOFT_KEY_BOARD_MIN_HEIGHT = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.getResources().displayMetrics
        val heightDiff = rootView.bottom - r.bottom.toFloat()
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density // 超过标准高度，说明有键盘出现
    }

    fun appIsNotch(): Boolean {
        // Reads a stored flag from shared preferences and returns false when the key is absent.
        return MyApplication.sharepref.getBoolean("appIsNotch",false)
    }

    fun setStatusBar(color: Int) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to apply. Assigning
        // systemUiVisibility replaces every earlier flag, including those from
        // setStatusBarColor(true).
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
            if (isLightColor(color)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//浅色背景用深色状态栏图标
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }

        }
    }

    /**
     * When dark is true, the status-bar icons turn dark. In both branches the layout extends under
     * the status bar.
     */
    fun setStatusBarColor(dark : Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            var decor = window.decorView
            if (dark) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    private fun isLightColor(color:Int) : Boolean{
        // Luminance runs from 0 to 1. White gives 1.0 and gets dark icons; pure blue is about 0.07
        // and keeps light icons.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    /**
     * 0 means unset; setLayout then falls back to getStatusBarColor.
     */
    internal var toolBackgroundColor:Int = 0
    protected fun setStatusBarColor(color:Int){
        toolBackgroundColor=color
    }



    /**
     * Screens whose local class name contains FirstPageActivity skip the clipboard check. The read
     * is posted to the decor view's queue, so it runs after the current resume work.
     */
    open fun getClipboardData() {
        val mMain = this.getLocalClassName()
        if (mMain.contains("FirstPageActivity")){
            return
        }
        window.decorView.post({
            val clipboardText = ClipBoardUtils.getClipContent(this)
            LogUtil.makeLog("复制内容",clipboardText+"")
            if (!TextUtils.isEmpty(clipboardText)) {
                analysisCopyText(clipboardText)
            }
        })

    }

    /**视频分享口令*/
    open fun analysisCopyText(copyText:String) {
        // Expects text like "prefix##payload##...". The second piece is Base64-decoded, must start
        // with "ahwhy:", and the text after the first colon must be exactly 32 characters long.
        // Decode errors are caught and only printed.
        val strs = copyText.split("##")
        if (strs.size > 1) {
            val codeText = strs[1]
            try {
                val code = Base64Utils.decodeString(codeText)
                if (code.startsWith("ahwhy:")) {
                    val strs = code.split(":")
                    val id = strs[1]
                    if (id.length == 32) {
                        // The clipboard is cleared only when it holds a share code, so one code
                        // is handled only once.
                        ClipBoardUtils.clearClipboard(this)
                        showGoVideoDialog(id)
                    }
                }
            }catch (e:Exception){e.printStackTrace()}
        }
    }
    /**
     * Confirming opens ShortVideoActivity with type 1 and the id as videoId; cancelling only
     * dismisses.
     */
    open fun showGoVideoDialog(videoId:String) {
        val builder = CustomDialog.Builder(this)
        builder.setTitle("发现视频")
        builder.setMessage("确认打开视频页吗")
        builder.setPositiveButton("确定", { dialog, which ->
            val intent = Intent(this,ShortVideoActivity::class.java)
            intent.putExtra("type",1)
            intent.putExtra("videoId",videoId)
            startActivity(intent)
            dialog.dismiss()
        })
        builder.setNegativeButton("取消", { dialog, which -> dialog.dismiss() })
        builder.create().show()
    }

}
