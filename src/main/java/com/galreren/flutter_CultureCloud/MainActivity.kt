/*
 * Boots the Flutter side of the app and then steps aside. initialized builds one FlutterEngine and
 * stores it in MyApplication and in the engine cache. It wires the flutter_native method channel
 * to this class and launches a FlutterActivity on the cached engine before finishing itself. Calls
 * from Dart pass to FlutterMethodCall along with whichever screen is current. An install result
 * arriving in onActivityResult is also handled here.
 */
package com.galreren.flutter_CultureCloud

import android.content.Intent
import android.os.Bundle
import com.galreren.flutter_CloudStation.api.FlutterMethodCall
import com.galreren.flutter_CloudStation.util.UpdataOsUtil
import com.galreren.flutter_CultureCloud.api.FlutterPluginJumpToActivity
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.util.LogUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class MainActivity : BaseMvcActivity(),
        FlutterPlugin, MethodChannel.MethodCallHandler {
    override fun setupViews(savedInstanceState: Bundle?) {         }

    override fun initialized() {
        val context = this
        MyApplication.flutterEngine = FlutterEngine(context)
        // The route is pushed before executeDartEntrypoint so the Dart app starts on /myApp. The
        // engine must be in the cache under mFlutterEngineId before withCachedEngine below looks
        // it up by that same id.
        MyApplication.flutterEngine.navigationChannel.pushRoute("/myApp")
        MyApplication.flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put(GlobalConsts.mFlutterEngineId, MyApplication.flutterEngine)
        // Adding the plugin calls its onAttachedToEngine, which sets a handler on a channel named
        // flutter_native. The channel made on the next line uses the same name on the same
        // messenger, so this class's handler takes the place of the plugin's.
        MyApplication.flutterEngine.plugins.add(FlutterPluginJumpToActivity(this))
        MyApplication.channel = MethodChannel(MyApplication.flutterEngine.dartExecutor, CHANNEL_NAME)
        MyApplication.channel!!.setMethodCallHandler(this)
        val intent = FlutterActivity
                .withCachedEngine(GlobalConsts.mFlutterEngineId)
                .build(context)
        startActivity(intent)
        // Finishing leaves the FlutterActivity on top, and the engine stays reachable through
        // MyApplication and the cache.
        finish()
    }

    /**
     * 初始化布局
     */
    override fun getLayoutId(): Int {
        return R.layout.ass
    }

    /**
     * 设置监听
     */
    override fun setListeners() {
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // This screen finishes at once, so calls go to the screen now in front
        FlutterMethodCall.onMethodCall(MyApplication.currentActivity ?: this, call, result)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }


    override fun loadDataSuccess(data: Any, requestTag: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On the result for request code 10086, whatever the resultCode, installs update.apk from
        // the app's internal files directory through UpdataOsUtil.
        if (requestCode == 10086) {
            LogUtil.makeLog("设置了安装未知应用后的回调", "")
            val file = File(filesDir, "update.apk")
            UpdataOsUtil.installApk(this@MainActivity, file.path)
        }
    }

    override fun isUseDefaultHeader(): Boolean {
        return false
    }

    override fun isUseDefaultLoading(): Boolean {
        return false
    }

    override fun isUseDefaultBroadCastReceiver(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        var CHANNEL_NAME = "flutter_native"
        var channel: MethodChannel? = null
    }
}
