/*
 * Converts dp and sp to pixels using the display's density, reports the screen size in pixels, and
 * sizes a ListView to fit its content.
 */
package com.galreren.flutter_CloudStation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸工具
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    //屏幕宽度 px
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕高度 px
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets a ListView inside a ScrollView tall enough for all its rows and dividers, plus extraDp.
     */
    public static void setListViewHeight(ListView listView, int extraDp) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        // Before the list is laid out its width is 0, so the screen width is used as the limit for
        // measuring rows.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
                : getWidth(listView.getContext()), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View item = adapter.getView(i, null, listView);
            // An UNSPECIFIED height lets each row measure at its natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With n rows there are n - 1 dividers. For example, three 100 px rows, 2 px dividers and
        // 10 dp extra at density 2 give 300 + 4 + 20 = 324 px.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + dip2px(listView.getContext(), extraDp);
        listView.setLayoutParams(params);
    }
}
