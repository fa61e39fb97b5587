/*
 * Downloads an update package on a background thread while a non-cancelable horizontal progress
 * dialog tracks it, then passes the saved file to the system installer. Progress updates,
 * dismissal and the install call are all posted back through runOnUiThread, since the dialog may
 * only be touched on the UI thread. Any exception during the download closes the dialog and shows
 * a toast instead of installing.
 */
package com.galreren.flutter_CloudStation.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.galreren.flutter_CultureCloud.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the APK to update.apk in the app's own files folder with a progress dialog, then opens
 * the installer, which itself asks for the install-unknown-apps permission where it is not yet
 * given (REQUEST_INSTALL_PACKAGES in the manifest) and goes on to install.
 */
public class UpdataOsUtil {

    public static void loadNewVersionProgress(String url, Activity activity) {
        // A null url or activity returns before any dialog appears.
        if (url == null || activity == null) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载新版本");
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.show();
        new Thread(() -> {
            // Every download writes to the same update.apk, and the output stream truncates what
            // was there.
            File file = new File(activity.getFilesDir(), "update.apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength is -1 when the server sends no length; the bar then stays at 0
                // until the dialog closes.
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // done is a long, so done * 100 cannot overflow for large files; for
                            // example 500,000 of 2,000,000 bytes gives 25. A fresh local per step
                            // lets the posted lambda keep that step's figure.
                            int progress = (int) (done * 100 / total);
                            activity.runOnUiThread(() -> dialog.setProgress(progress));
                        }
                    }
                }
                // Runs only after both streams are closed, so the installer gets the complete
                // file.
                activity.runOnUiThread(() -> {
                    dialog.dismiss();
                    installApk(activity, file.getPath());
                });
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> {
                    dialog.dismiss();
                    LogUtil.INSTANCE.makeToast(activity, "下载失败");
                });
            }
        }).start();
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
