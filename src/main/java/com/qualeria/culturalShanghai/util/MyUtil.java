package com.qualeria.culturalShanghai.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtil {

    /**
     * Despite its name, true when the text HAS content (not null and not ""); every caller relies
     * on this.
     */
    public static boolean isEmpty(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * A plain decimal number such as "30" or "12.5".
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /**
     * Shows text in tv with every number in numColor at numSize px and the rest at textSize px.
     */
    public static void checkTextColor(TextView tv, String text, int numColor, int textSize, int numSize) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher m = Pattern.compile("[0-9]+(\\.[0-9]+)?").matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(numColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(numSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * Sizes a list inside a scroll view to show all its rows, plus extra px.
     */
    public static void setListViewHeight(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra;
        listView.setLayoutParams(params);
    }
}
