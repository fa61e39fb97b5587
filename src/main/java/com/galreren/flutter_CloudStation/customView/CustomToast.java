/*
 * Shows a text toast with a custom layout through a lazily created shared instance. ToastShow
 * fills the layout's text view and passes the view to showToast, which builds one Toast on first
 * use and reuses it afterwards.
 */
package com.galreren.flutter_CloudStation.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.culturalShanghai.R;

public class CustomToast {

    private Toast mToast;

    public void showToast(final String text, Context context, View view) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
        // Placed 200 raw pixels below the vertical center; unlike the score toast, this offset is
        // not converted from dp.
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
        mToast.setView(view);
        // This overrides the LENGTH_LONG given to makeText, so every show uses the short duration.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    private static CustomToast customToast = null;

    private CustomToast() {
    }

    public static CustomToast createToastConfig() {
        if (customToast == null)
            customToast = new CustomToast();
        return customToast;
    }

    /**
     * toast在中间显示
     */
    public void ToastShow(Context context, ViewGroup vg, String tvString) {
        // With a non-null vg, the layout is attached to vg and vg itself is returned, so the
        // lookups and the toast view use that group; with null, the layout root is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.applayout_custom_toast_xml, vg);
        TextView tvText = (TextView) view.findViewById(R.id.text);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        tvText.setText(tvString);
        tvText.setTextColor(context.getResources().getColor(R.color.text_normal));
        showToast(tvString, context, view);
    }

}
