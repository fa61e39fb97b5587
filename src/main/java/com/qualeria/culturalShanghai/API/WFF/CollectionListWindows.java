/*
 * Drop-down picker built on a PopupWindow over a ListView. showList stores the list type and
 * rebuilds the rows, putting the 查看全部 row before a fresh copy of the given names. A row tap closes
 * the popup and passes the tapped name and that type to ListOnItemClickListener.
 * PopupWindowShowLisener hears isShow after each showList and isDismiss whenever the popup closes,
 * whether by an outside tap, the back key or a row choice.
 */
package com.qualeria.culturalShanghai.API.WFF;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualeria.culturalShanghai.R;

import java.util.ArrayList;

/**
 * Drop-down list of the antique filters (type 1: antique types, type 2: dynasties). The first row
 * is always 查看全部; a tap hands the row's name and the list's type to the listener and closes the
 * list.
 */
public class CollectionListWindows {

    private static final String ALL = "查看全部";

    public interface PopupWindowShowLisener {
        void isShow();

        void isDismiss();
    }

    public interface ListOnItemClickListener {
        void onItemClick(String name, int type);
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayList<String> names = new ArrayList<>();
    private int type;
    private ListOnItemClickListener itemClickListener;
    private PopupWindowShowLisener showLisener;

    public CollectionListWindows(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_collection_list, null);
        listView = (ListView) view.findViewById(R.id.pop_lv);
        // The final true makes the popup focusable, so it takes the back key. The empty
        // ColorDrawable background lets outside touches dismiss it, which older platforms need.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (showLisener != null) showLisener.isDismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing first means the show listener's isDismiss runs before onItemClick.
                // Position 0 always gives 查看全部.
                popupWindow.dismiss();
                if (itemClickListener != null) itemClickListener.onItemClick(names.get(position), type);
            }
        });
    }

    public void setListOnItemClickListener(ListOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setonPopupWindowShowLisener(PopupWindowShowLisener lisener) {
        showLisener = lisener;
    }

    public void showList(View anchor, int type, ArrayList<String> list) {
        this.type = type;
        names = new ArrayList<>();
        names.add(ALL);
        // A null list leaves only the 查看全部 row. The caller's list is copied and not changed.
        if (list != null) names.addAll(list);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_space_selecttag, R.id.tag_tv, names));
        popupWindow.showAsDropDown(anchor);
        if (showLisener != null) showLisener.isShow();
    }
}
