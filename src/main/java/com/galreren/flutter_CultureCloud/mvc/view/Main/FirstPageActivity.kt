/*
 * Runs the app's splash screen. On first launch it shows a privacy dialog, and only after
 * agreement does it request the advert config and, until one succeeds, an install log. When the
 * advert response arrives, a background thread caches the start images. Control then returns to
 * the UI thread, where gotoHome pads the splash to a minimum time and opens either AdvertActivity
 * or the Flutter main activity. mFirstDuration is set in initialized before gotoHome measures from
 * it, and currentAdvertImage and currentAdvertUrl carry the response data into gotoHome.
 */
package com.galreren.flutter_CultureCloud.mvc.view.Main

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.galreren.flutter_CloudStation.entity.AdvetImagBean
import com.galreren.flutter_CloudStation.mvc.model.Main.GetAdvertImageModel
import com.galreren.flutter_CloudStation.mvc.model.Main.InstallLogModel
import com.galreren.flutter_CloudStation.mvc.view.Main.AdvertActivity
import com.galreren.flutter_CultureCloud.MainActivity as MainFlutterActivity
import com.galreren.flutter_CloudStation.util.DeviceIdUtil
import com.galreren.flutter_CloudStation.util.DisplayUtil
import com.galreren.flutter_CloudStation.util.FileUtil
import com.galreren.flutter_CloudStation.util.HookMacAddressUtils
import com.galreren.flutter_CloudStation.util.MD5Utils
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.application.MyApplication.Companion.sharepref
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.customView.PrivacyDialog
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.galreren.flutter_CultureCloud.util.PermissionUtil
import com.mob.MobSDK
import java.io.File
import java.util.HashMap
import kotlin.concurrent.thread

class FirstPageActivity : BaseMvcActivity() {
    lateinit var mFirstPageIv: ImageView

    lateinit var advertImgModel: GetAdvertImageModel
    lateinit var installLogModel: InstallLogModel

    /**
     * Minimum splash time in milliseconds; gotoHome copies it into a local so the field itself
     * never changes.
     */
    private var duration: Long = 1500;

    private var mFirstDuration: Long = 0
    /**
     * Set only when the user opens the system settings from the permission dialog; onResume reads
     * it to call setData once on return.
     */
    private var isGoPermission = false

    /**
     * Link from the advert config, passed to AdvertActivity as "link"; it stays null when the
     * config has none.
     */
    private var currentAdvertUrl: String? = null

    internal lateinit var currentTopImage: File
    /**
     * Assigned only when the advert response has status "200", so gotoHome checks isInitialized
     * before reading it.
     */
    internal lateinit var currentAdvertImage: File
    override fun getLayoutId(): Int {
        return R.layout.activity_app_firstpage
    }

    override fun isUseDefaultHeader(): Boolean {
        return false
    }

    override fun isUseDefaultLoading(): Boolean {
        return true
    }

    override fun isUseDefaultBroadCastReceiver(): Boolean {
        return false
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        mFirstPageIv = findViewById(R.id.first_page_iv)
    }

    override fun initialized() {
        advertImgModel = GetAdvertImageModel()
        installLogModel = InstallLogModel()

        // Taken before the privacy dialog, so time spent on the dialog counts as elapsed and can
        // remove the wait in gotoHome.
        mFirstDuration = System.currentTimeMillis()

        //隐私协议
        checkPrivacy()
    }

    override fun setListeners() {
    }

    override fun onResume() {
        super.onResume()
        if (isGoPermission) {
            setData()
            // Cleared after setData so later resumes do not send the requests again.
            isGoPermission = false
        }
    }

    /**
     * Sends the advert request and, until one succeeds, the install log; both replies come back
     * through loadDataSuccess or loadDataError, matched by model TAG.
     */
    fun setData(){
        var deviceId = DeviceIdUtil.getDeviceId(this);
        LogUtil.makeLog("设备ID", deviceId);

        val post = advertImgModel.post(GlobalConsts.SHOP_PATH)
        requestNetWorkData(post, advertImgModel.TAG + "")

        // HasInstall is set only after a "200" install-log reply, so a failed upload is retried on
        // the next launch.
        if (!sharepref.getBoolean("HasInstall", false)) {
            val install = HashMap<String, String>()
            val packageInfo = MyApplication.context!!.packageManager.getPackageInfo(MyApplication.context!!.packageName, 0)
            install["appName"] = packageInfo.packageName
            install["appVersion"] = packageInfo.versionName
            install["deviceId"] = DeviceIdUtil.getDeviceId(this)
            install["osType"] = "Android"
            // SDK string and release name joined by a comma, for example "29,10".
            install["osVersion"] = Build.VERSION.SDK + "," + Build.VERSION.RELEASE
            install["deviceModel"] = Build.MODEL
            install["manufacturer"] = Build.MANUFACTURER
            val installPost = installLogModel.post(install)
            requestNetWorkData(installPost, installLogModel.TAG + "")
        }
    }

    override fun loadDataSuccess(data: Any, requestTag: String) {
        if (requestTag == advertImgModel.TAG) {
            data as ResultBean<*>
            // Status is compared as a string; any value other than "200" goes straight to gotoHome
            // with no cached images.
            if ("200" == data.status) {
                val imgBean = data.data as AdvetImagBean?
                val startimage = imgBean?.wapStartimage

                // Cache names are the MD5 of the URL plus ".png", so the same URL maps to the same
                // file and skips the download next time.
                currentTopImage = File(externalCacheDir, MD5Utils.toMd5(startimage?.backgroudImgUrl) + ".png")
                currentAdvertImage = File(externalCacheDir, MD5Utils.toMd5(startimage?.xphoneImgUrl) + ".png")

                startimage?.recommendLinkUrl?.let {
                     currentAdvertUrl = it
                }

                // 后台下载并缓存图片，完成后跳转
                thread {
                    try {
                    // An empty URL stores an empty path under the key instead of a file path.
                    if (!startimage?.backgroudImgUrl.isNullOrEmpty()) {
                        sharepref.edit()
                                .putString("fileName_homeTopImg", currentTopImage.absolutePath).commit()
                        // An existing cached file counts as a hit and skips the download.
                        if (!currentTopImage.exists()) {
                            val file = Glide.with(this)
                                    .load(startimage?.backgroudImgUrl)
                                    .downloadOnly(DisplayUtil.getWidth(this), DisplayUtil.getHeight(this))
                                    .get()
                            FileUtil.copy(file, currentTopImage)
                        }
                    } else {
                        sharepref.edit()
                                .putString("fileName_homeTopImg", "")
                                .commit()
                    }

                    // Only this image decides gotoHome's target: if it is never written, the
                    // Flutter home opens instead of the advert.
                    if (!startimage?.xphoneImgUrl.isNullOrEmpty()) {
                        sharepref.edit()
                                .putString("fileName_advertImg", currentAdvertImage.absolutePath)
                                .commit()
                        if (!currentAdvertImage.exists()) {
                            val file = Glide.with(this)
                                    .load(startimage?.xphoneImgUrl)
                                    .downloadOnly(DisplayUtil.getWidth(this), DisplayUtil.getHeight(this))
                                    .get()
                            FileUtil.copy(file, currentAdvertImage)
                        }
                    } else {
                        sharepref.edit()
                                .putString("fileName_advertImg", "")
                                .commit()
                    }

                    } catch (e: Exception) {
                        // Errors are only logged; navigation below sits outside the try, so the
                        // splash still moves on.
                        LogUtil.makeLog("启动图下载", e.toString())
                    }

                    // gotoHome posts to a view and starts activities, so it is called back on the
                    // UI thread.
                    runOnUiThread {
                        gotoHome()
                    }
                }
            } else {
                gotoHome()
            }
        }
        // Handled apart from the advert branch; this reply does not lead to any navigation.
        if (requestTag == installLogModel.TAG) {
            data as ResultBean<*>
            if ("200" == data.status) {
                sharepref.edit()
                    .putBoolean("HasInstall", true)
                    .apply()
            }
        }
    }

    override fun loadDataError(e: Throwable, requestTag: String) {
        super.loadDataError(e, requestTag)
        // Without the ad config the splash still goes on, to the Flutter home.
        if (requestTag == advertImgModel.TAG) {
            gotoHome()
        }
    }

    /**
     * 展示隐私协议
     * */
    fun checkPrivacy(){
        // The dialog returns until agreement is stored under this key; once it is true, setData
        // runs at once.
        if (!sharepref.getBoolean("UserInfo_IsAgreePrivacy_v1", false)) {

            val dialog = PrivacyDialog.Builder(this)
                    .setPositiveButton(DialogInterface.OnClickListener { dialog, listener ->
                        HookMacAddressUtils.closeHookMacAddress();
                        // commit writes synchronously, so the flag is stored before the requests
                        // start.
                        sharepref.edit()
                                .putBoolean("UserInfo_IsAgreePrivacy_v1", true)
                                .commit()
                        dialog.dismiss();
                        MobSDK.submitPolicyGrantResult(true, null)

                        setData()
                    })
                    .setNegativeButton(DialogInterface.OnClickListener { dialog, listener ->
                        dialog.dismiss();
                        // Declining closes the splash without sending any request.
                        finish()
                    })
                    .create()
            dialog.show()
            // Together with setCancelable(false), only the two buttons can close the dialog.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Paired with closeHookMacAddress in the positive button, which runs once the user
            // agrees.
            HookMacAddressUtils.hookMacAddress(this)

        } else {
            setData()
        }
    }
    fun gotoHome(){
        // Local copy that becomes the remaining delay.
        var duration = duration
        // Pads the splash to duration. Example: if 400 ms have passed, the wait is |400 - 1500| =
        // 1100 ms. If 1500 ms or more have passed, there is no wait.
        if (System.currentTimeMillis() - mFirstDuration < duration) {
            duration = Math.abs(System.currentTimeMillis() - mFirstDuration - duration)
        } else {
            duration = 0
        }
        mFirstPageIv.postDelayed({
            // Opens the advert only when a response set the file and the image is on disk; a
            // failed request or download falls through to the Flutter home.
            if (::currentAdvertImage.isInitialized && currentAdvertImage.exists()) {
                val intent = Intent(this@FirstPageActivity, AdvertActivity::class.java)
                intent.putExtra("path", currentAdvertImage.absolutePath)
                intent.putExtra("link", currentAdvertUrl)
                startActivityNoAnim(intent)
                // Each branch finishes the splash so Back does not return to it.
                finish()
            } else {
                startActivityNoAnim(Intent(this@FirstPageActivity, MainFlutterActivity::class.java))
                finish()
            }

        }, duration)

    }

    /**
     * 重写权限申请结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogUtil.makeLog("权限", "$requestCode\n$permissions\n$grantResults");
        // Both branches call setData, so the permission result does not change the flow.
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setData()
        } else {
            setData()
        }

    }


    /**
     * 显示系统设置Dialog
     * */
    fun showMissingPermissionDialog() {
        var dialog: AlertDialog? = null

        val builder = AlertDialog.Builder(this)
        dialog = builder.create();
        builder.setMessage("文化云缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限，以便为您提供更好的文化服务。")

        // 取消, 继续加载数据
        builder.setNegativeButton("取消") { di, which ->
            dialog!!.dismiss()
            // Cancel continues loading without the missing permission.
            setData()
        }

        builder.setPositiveButton("设置") { di, which ->
            PermissionUtil.startAppSettings(this)
            // Picked up by onResume, which calls setData after the user returns from settings.
            isGoPermission = true
        }

        // Back cannot dismiss it, so one of the two buttons must be chosen.
        builder.setCancelable(false)

        builder.show()
    }

}
