package com.qualeria.culturalShanghai.util;

import android.content.Context;

import com.galreren.flutter_CultureCloud.util.LogUtil;

/**
 * The native screens' name for the log and toast helpers of LogUtil.
 */
public class ContentUtil {

    public static void makeLog(String tag, String msg) {
        LogUtil.makeLog(tag, msg);
    }

    public static void makeToast(Context context, String msg) {
        LogUtil.makeToast(context, msg);
    }

    public static void makeTestToast(Context context, String msg) {
        LogUtil.makeTestToast(context, msg);
    }
}
