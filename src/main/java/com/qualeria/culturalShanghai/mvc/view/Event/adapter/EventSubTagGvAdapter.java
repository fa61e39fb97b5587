/*
 * Fills a grid with sub-tag titles, one cell per entry. Each cell is one third of the window width
 * left after a 32 dp margin. When a cell's ripple finishes, a web view opens a fixed page URL with
 * the sub-tag id and the encoded title as query values. notifyDateChange replaces the list and
 * refreshes the grid.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.EventTagSubBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class EventSubTagGvAdapter extends BaseAdapter {

    BaseMvcActivity context;
    LayoutInflater inflater;
    ArrayList<EventTagSubBean.DataInfo> list;
    int winWidth;
    /**
     * A single field reused by every getView call; it only carries the params of the text view
     * currently being sized.
     */
    private ViewGroup.LayoutParams lp;

    public EventSubTagGvAdapter(BaseMvcActivity context, ArrayList<EventTagSubBean.DataInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
        if (list != null)
            this.list = list;
        else
            this.list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EventTagSubBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventTagSubBean.DataInfo bean = list.get(position);

        // A new cell is inflated on every call and convertView is never reused, so each bind
        // creates a fresh view and listener.
        CustomRippleView view = (CustomRippleView)inflater.inflate(R.layout.item_event_subtag, null);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        lp = tv.getLayoutParams();
        // The window width minus the 32 dp margin, split into three columns: if dip2px returns 96,
        // a 1080 width gives (1080-96)/3 = 328.
        lp.width = (winWidth - BitmapUtils.dip2px(context, 32.0F)) / 3;
        tv.setLayoutParams(lp);
        // Concatenating with "" shows a null title as the text "null" instead of failing.
        tv.setText("" + bean.getTitle());

        // The page opens only after the ripple completes, not at the moment of the touch.
        view.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The title is escaped with Uri.encode so spaces and non-ASCII text stay valid in
                // the query; the sub-tag id is appended as is.
                String url = "http://m.events-portal.example/wechatActivity/preActivityListTagSub.do?activityType=" + bean.getTagSubId() + "&advertTitle=" + Uri.encode(bean.getTitle());
                Intent intent = new Intent(context, NativeWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", bean.getTitle());
                context.startActivityHasAnim(intent);
            }
        });
        return view;
    }

    /**
     * A null list becomes an empty grid rather than failing in getCount.
     */
    public void notifyDateChange(ArrayList<EventTagSubBean.DataInfo> list) {
        if (list != null)
            this.list = list;
        else
            this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * A null observer is ignored; any other observer is passed on to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
