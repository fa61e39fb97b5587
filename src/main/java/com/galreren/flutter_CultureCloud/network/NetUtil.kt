/*
 * Reads the active network from the ConnectivityManager of MyApplication.context. With no context,
 * no manager or no active network, both checks answer false.
 */
package com.galreren.flutter_CultureCloud.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.galreren.flutter_CultureCloud.application.MyApplication

/**
 * Network state of the application context.
 */
object NetUtil {

    private fun activeNetwork(): NetworkInfo? {
        val manager = MyApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo
    }

    //是否有网络连接
    fun isNetworkConnected(): Boolean {
        return activeNetwork()?.isConnected == true
    }

    //是否连接的是wifi
    fun isWifiConnected(): Boolean {
        val info = activeNetwork()
        // A connected mobile network gives false; only an active, connected Wi-Fi network gives
        // true.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
