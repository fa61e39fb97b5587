/*
 * Binds a venue's activity entries to list rows, reusing recycled rows and caching their child
 * views in a MyViewHolder. Each row shows an icon through the app-wide image loader, the name, and
 * a price string built by EventMethod.checkEventPrice. It also shows up to two tag names and a
 * date range with dashes turned into dots. setDataChange swaps the backing list and triggers a
 * redraw.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.API.EventMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

/**
 * 场馆活动列表
 */
public class SpaceEventListAdapter extends BaseAdapter {

    /**
     * This initial list is always replaced in the constructor.
     */
    ArrayList<EventListBean.DataInfo> list = new ArrayList<EventListBean.DataInfo>();
    BaseMvcActivity context;
    LayoutInflater inflater;

    /**
     * A null list becomes an empty one so getCount returns 0.
     */
    public SpaceEventListAdapter(BaseMvcActivity context, ArrayList<EventListBean.DataInfo> list) {

        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<EventListBean.DataInfo>();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EventListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventListBean.DataInfo bean = list.get(position);
        MyViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_space_eventlist, null);
            vh = new MyViewHolder(convertView);
            // The holder is stored under the R.id.tag_first key rather than the plain tag, leaving
            // the view's untagged slot free.
            convertView.setTag(R.id.tag_first, vh);
        } else {
            vh = (MyViewHolder) convertView.getTag(R.id.tag_first);
        }
        // Loading goes through the shared imageLoader with the shared imgOptions, so placeholder
        // and caching behaviour are set there.
        MyApplication.imageLoader.displayImage(bean.getActivityIconUrl(), vh.mIv, MyApplication.imgOptions);
        vh.mNameTv.setText(bean.getActivityName());
        // The free flag, price type and both prices are handed over unchanged; the displayed
        // wording is decided entirely by checkEventPrice.
        vh.mPriceTv.setText(EventMethod.checkEventPrice(bean.getActivityIsFree(), bean.getPriceType(),
                bean.getActivityPrice(), bean.getActivityPayPrice()));

        // Both tag views are written on every bind, including with an empty string, so a recycled
        // row never keeps the previous activity's tags.
        if(MyUtil.isNotEmpty(bean.getTagName())) {
            vh.mTag1Tv.setText(bean.getTagName());
        } else {
            vh.mTag1Tv.setText("");
        }

        // Only the first sub-tag is shown. With a null or empty sub-list, the text is cleared.
        if(bean.getSubList()!=null&&bean.getSubList().size()>0){
            vh.mTag2Tv.setText(((EventListBean.DataInfo.tagInfo)bean.getSubList().get(0)).getTagName());
        } else {
            vh.mTag2Tv.setText("");
        }

        // A start time that fails MyUtil.isNotEmpty hides the time view entirely, whatever the end
        // time holds.
        if (MyUtil.isNotEmpty(bean.getActivityStartTime())) {
            vh.mTimeTv.setVisibility(View.VISIBLE);
            // Equal start and end give a single date, e.g. "x-y" shows as "x.y"; replaceAll treats
            // "-" as a regex, but it matches only literal dashes.
            if (bean.getActivityStartTime().equals(bean.getActivityEndTime())) {
                vh.mTimeTv.setText(bean.getActivityStartTime().replaceAll("-", "."));
            } else {
                // The end part is appended only when the same MyUtil.isNotEmpty check passes for the
                // end time; otherwise the start appears alone.
                vh.mTimeTv.setText(bean.getActivityStartTime().replaceAll("-", ".") + (MyUtil.isNotEmpty(bean.getActivityEndTime()) ? " ~ " + bean.getActivityEndTime().replaceAll("-", ".") : ""));
            }
        }else {
            // The VISIBLE call in the other branch restores recycled rows that were hidden here.
            vh.mTimeTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Looks up the six child views once per inflated row so rebinding skips findViewById.
     */
    class MyViewHolder {
        public ImageView mIv;
        public TextView mNameTv, mTag1Tv, mTag2Tv, mPriceTv, mTimeTv;

        public MyViewHolder(View view) {
            mIv = (ImageView) view.findViewById(R.id.iv);
            mNameTv = (TextView) view.findViewById(R.id.name_tv);
            mTag1Tv = (TextView) view.findViewById(R.id.tag1_tv);
            mTag2Tv = (TextView) view.findViewById(R.id.tag2_tv);
            mTimeTv = (TextView) view.findViewById(R.id.time_tv);
            mPriceTv = (TextView) view.findViewById(R.id.price_tv);
        }
    }

    /**
     * Replaces the list by reference rather than copying it; null becomes an empty list, and the
     * view is told to redraw.
     */
    public void setDataChange(ArrayList<EventListBean.DataInfo> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<EventListBean.DataInfo>();
        }
        this.notifyDataSetChanged();
    }
}
