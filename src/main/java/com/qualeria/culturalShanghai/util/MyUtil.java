package com.qualeria.culturalShanghai.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.galreren.flutter_CloudStation.util.DisplayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtil {
    private static final Pattern NUMBER = Pattern.compile("[0-9]+(\\.[0-9]+)?");

    /**
     * True when the text has content (not null and not "").
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * A plain decimal number such as "30" or "12.5".
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * Shows text in tv with every number in numColor at numSize px and the rest at textSize px.
     */
    public static void checkTextColor(TextView tv, String text, int numColor, int textSize, int numSize) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(numColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(numSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * Sizes a list inside a scroll view to show all its rows, plus extraDp.
     */
    public static void setListViewHeight(ListView listView, int extraDp) {
        DisplayUtil.setListViewHeight(listView, extraDp);
    }
}
