/*
 * Runtime-permission helpers bound to one activity. checkPermissions and permissionsGet both test
 * each permission with ContextCompat, and permissionsGet asks the system only for those not yet
 * granted. showMissingPermissionDialog leads to startAppSettings, which opens this app's details
 * page in system settings.
 */
package com.galreren.flutter_CultureCloud.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions of one activity: check, request, and the dialog that leads to the app's
 * system settings when a permission was refused.
 */
class PermissionUtil(private val activity: Activity) {

    //是否已有全部权限
    fun checkPermissions(vararg permissions: String): Boolean {
        // all is true for an empty argument list, so a call with no permissions reports true.
        return permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }

    //申请尚未授予的权限，结果回到 onRequestPermissionsResult(requestCode)
    fun permissionsGet(permissions: Array<String>, requestCode: Int) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    //缺少权限提示，"设置"打开应用设置
    fun showMissingPermissionDialog() {
        AlertDialog.Builder(activity)
                .setMessage("文化云缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限，以便为您提供更好的文化服务。")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("设置") { _, _ -> startAppSettings(activity) }
                .setCancelable(false)
                .show()
    }

    companion object {
        //打开本应用的系统设置页
        @JvmStatic
        fun startAppSettings(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: scheme with this app's package name selects its own details page.
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }
    }
}
