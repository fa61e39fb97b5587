/*
 * Shows a long toast whose custom video layout is sized to the whole screen, through a lazily
 * created shared instance. ToastShow inflates and sizes the view, then showToast places it on the
 * single reused Toast.
 */
package com.galreren.flutter_CloudStation.customView.webView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.qualeria.culturalShanghai.R;

public class CustomVideoToast {

    private Toast mToast;

    public void showToast(final String text, Context context, View view) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
        // Same placement as CustomToast, 200 pixels below the vertical center, but kept at the
        // long duration.
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    private static CustomVideoToast customToast = null;

    private CustomVideoToast() {
    }

    public static CustomVideoToast createToastConfig() {
        if (customToast == null)
            customToast = new CustomVideoToast();
        return customToast;
    }

    /**
     * toast在中间显示
     */
    public void ToastShow(Context context, ViewGroup vg, String tvString) {
        View view = LayoutInflater.from(context).inflate(R.layout.applayout_custom_videotoast_xml, vg);
        // The layout params span the screen width and height reported by DisplayUtil, so the toast
        // view is laid out full screen. As in CustomToast, a non-null vg is the view inflated into
        // and returned.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getWidth(context), DisplayUtil.getHeight(context)));
        showToast(tvString, context, view);
    }

}
