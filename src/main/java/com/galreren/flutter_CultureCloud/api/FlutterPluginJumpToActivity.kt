/*
 * Flutter plugin that forwards each call on the flutter_native channel to FlutterMethodCall,
 * together with the Activity given at construction.
 */
package com.galreren.flutter_CultureCloud.api

import android.app.Activity
import com.galreren.flutter_CloudStation.api.FlutterMethodCall
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterPluginJumpToActivity(private val mActivity: Activity) : FlutterPlugin, MethodChannel.MethodCallHandler {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.flutterEngine.dartExecutor, CHANNEL_NAME)
        // The handler set here is a new instance holding the same Activity. The channel is kept in
        // the companion field shared by all instances.
        channel!!.setMethodCallHandler(FlutterPluginJumpToActivity(mActivity))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        FlutterMethodCall.onMethodCall(mActivity, call, result)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    companion object {
        var CHANNEL_NAME = "flutter_native"
        var channel: MethodChannel? = null
    }
}
