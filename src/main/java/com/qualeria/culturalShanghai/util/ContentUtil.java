package com.qualeria.culturalShanghai.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Log and toast helpers. Toasts are posted to the main thread, since some callers (share
 * callbacks) run on worker threads.
 */
public class ContentUtil {

    public static void makeLog(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void makeToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A toast for messages meant for testers; shown like any other.
     */
    public static void makeTestToast(Context context, String msg) {
        makeToast(context, msg);
    }
}
