/*
 * Bridges a Flutter method channel named "ct_flutter_aes" to AesUtil's string encryption and
 * decryption. The channel is created and this instance set as its handler either in
 * onAttachedToEngine or through the Registrar path in registerWith and initPlugin. onMethodCall
 * compares the method name against each supported name in turn, replies once and returns, and
 * answers any other name with notImplemented.
 */
package cn.galreren.ct_flutter_aes

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

import java.lang.ref.WeakReference

/** CTFlutterAesPlugin */
class CTFlutterAesPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Assigned in onAttachedToEngine or registerWith; onDetachedFromEngine reads it, so reaching it
   * before either assignment throws UninitializedPropertyAccessException.
   */
  private lateinit var channel : MethodChannel

  /**
   * Held weakly so this plugin does not keep a destroyed Activity from being collected; set by
   * onAttachedToActivity and initPlugin.
   */
  private var mActivity:WeakReference<Activity>? = null;
  private var mApplication: Application? = null
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ct_flutter_aes")
    // A hard cast, so an application context that is not an Application throws ClassCastException
    // here.
    mApplication = flutterPluginBinding.applicationContext as Application
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.i("频道接受方法",call.method);
    // Each branch returns right after its reply, so control never reaches the notImplemented call
    // at the end and the result is never answered twice.
    if(call.method == "getPlatformVersion"){
      result.success("Android ${Build.VERSION.RELEASE}")
      return

    }

    if(call.method == "decrypt"){
      //解密
      val arguments = call.arguments<Map<String, String>>()!!
      // The arguments must be a map with keys "data", "key" and "iv"; a call with no arguments
      // fails on the !!, and a missing key hands null to AesUtil.
      val decrypt = AesUtil.aesDecryptString(arguments.get("data"),arguments.get("key"),arguments.get("iv"))
      result.success(AesUtil.aesDecryptString(arguments.get("data"),arguments.get("key"),arguments.get("iv")))
      return
    }

    if(call.method == "encrypt"){
      //加密
      val arguments = call.arguments<Map<String, String>>()!!
      // Uses the same "data", "key" and "iv" keys as decrypt, so Dart sends one map shape for both
      // directions.
      result.success(AesUtil.aesEncryptString(arguments.get("data"),arguments.get("key"),arguments.get("iv")))
      return
    }

    result.notImplemented()

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops later channel messages from reaching this detached instance.
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mActivity = WeakReference(binding.activity);
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }

  //一些复杂处理 再注册初始化 手动
  fun registerWith(registrar: Registrar){
    // Registrar-based registration for the older embedding; it builds the same channel name as
    // onAttachedToEngine.
    channel = MethodChannel(registrar.messenger(), "ct_flutter_aes");
    channel!!.setMethodCallHandler(initPlugin(channel!!, registrar));
  }

  fun initPlugin(methodChannel: MethodChannel, registrar: Registrar): MethodCallHandler {
    channel = methodChannel;
    mApplication = registrar.context().applicationContext as Application;
    mActivity = WeakReference<Activity>(registrar.activity());
    // Returning this makes the plugin itself the handler that registerWith installs.
    return this;
  }



}
