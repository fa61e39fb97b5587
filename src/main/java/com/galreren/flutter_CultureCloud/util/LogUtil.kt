package com.galreren.flutter_CultureCloud.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.galreren.flutter_CultureCloud.application.MyApplication

/**
 * Log and toast helpers. Logs and test toasts appear only while MyApplication.isDebug is on;
 * toasts may be asked for from any thread and are shown on the main thread.
 */
object LogUtil {

    //打印日志
    @JvmStatic
    fun makeLog(tag: String?, msg: String?) {
        if (MyApplication.isDebug) {
            Log.d(tag, msg ?: "null")
        }
    }

    //提示
    @JvmStatic
    fun makeToast(context: Context, msg: String?) {
        val show = Runnable { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run()
        } else {
            Handler(Looper.getMainLooper()).post(show)
        }
    }

    //测试用提示
    @JvmStatic
    fun makeTestToast(context: Context, msg: String?) {
        if (MyApplication.isDebug) {
            makeToast(context, msg)
        }
    }
}
