/*
 * Shows a points toast in which one substring of the message is drawn in a highlight color.
 * Callers get the shared instance from createToastConfig and call ToastShow. ToastShow inflates
 * the custom layout, colors the substring and hands the view to showToast, which builds one Toast
 * on first use and reuses it for every later call.
 */
package com.galreren.flutter_CloudStation.customView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.qualeria.culturalShanghai.R;

/**
 * 积分的toast
 */

public class CustomScoreToast {

    /**
     * Stays null until the first showToast call and is then kept for the life of the singleton.
     */
    private Toast mToast;

    public void showToast(final String text, Context context, View view) {
        // The singleton reuses one Toast, so each call replaces the view on it instead of stacking
        // toasts. The Toast keeps the application context of the first context passed.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
        // Centered horizontally, with a y offset of minus 140 dp converted to pixels for the given
        // context's screen.
        mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -DisplayUtil.dip2px(context, 140));
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    private static CustomScoreToast customToast = null;

    private CustomScoreToast() {
    }

    public static CustomScoreToast createToastConfig() {
        if (customToast == null)
            customToast = new CustomScoreToast();
        return customToast;
    }

    /**
     * toast文字高亮的toast使用（积分）
     */
    public void ToastShow(Context context, String tvString, String colorStr){
        // Inflated with a null root, so the layout's own root view is returned and becomes the
        // toast view.
        View view = LayoutInflater.from(context).inflate(R.layout.applayout_custom_score_toast_xml, null);
        TextView tvText = (TextView)view.findViewById(R.id.text);

        StringBuffer  sb = new StringBuffer(tvString);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tvString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.google_yellow));
        // colorStr must occur in tvString, and only its first occurrence is colored; if it is
        // absent, indexOf returns -1 and setSpan rejects the range. For "Got 10 points" and "10",
        // the span covers indexes 4 to 6.
        stringBuilder.setSpan(colorSpan, tvString.indexOf(colorStr), tvString.indexOf(colorStr) + colorStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvText.setText(stringBuilder);

        showToast(tvString, context, view);
    }

}
