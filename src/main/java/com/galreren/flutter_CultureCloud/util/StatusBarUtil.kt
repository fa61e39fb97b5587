/*
 * Styles an activity's status bar at window level. transparencyBar assigns systemUiVisibility
 * outright, which drops earlier flags such as the light status bar one. StatusBarLightMode adds to
 * the current flags, so it must be called after transparencyBar.
 */
package com.galreren.flutter_CultureCloud.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Status bar helpers.
 */
object StatusBarUtil {

    /** 透明状态栏，内容延伸到状态栏下 */
    @JvmStatic
    fun transparencyBar(activity: Activity) {
        val window = activity.window
        // The translucent flag would draw its own scrim over statusBarColor, and statusBarColor
        // only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are set before
        // the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** 状态栏颜色（颜色资源） */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorRes colorId: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }

    /** 浅色状态栏：深色图标文字 */
    @JvmStatic
    fun StatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
