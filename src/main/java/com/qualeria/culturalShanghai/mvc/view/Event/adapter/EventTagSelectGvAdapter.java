/*
 * Shows tag names in a grid: a selected tag gets a filled background and white text, an unselected
 * one a white background and the normal text color. Each getView records the bound holder per
 * position, so isSelect can restyle a cell directly without a rebind. Position 0 is the only
 * position whose isSelect call also refreshes the whole grid. setList swaps the data but does not
 * notify the grid.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.EventTagBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动标签选择适配器
 */
public class EventTagSelectGvAdapter extends BaseAdapter {

    private boolean isShowText;

    public EventTagSelectGvAdapter(Context mContext, List<EventTagBean.DataInfo> list, boolean isShowText) {
        this.mContext = mContext;
        this.list = list;
        this.isShowText = isShowText;
    }

    private Context mContext;
    private List<EventTagBean.DataInfo> list;
    /**
     * Maps each position to the holder that last bound it; recycled views share holders, so an
     * entry can later point at a view now showing another position.
     */
    private Map<Integer, ViewHolder> mMap = new HashMap<>();
    private boolean isAllSelect = false;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        EventTagBean.DataInfo mDataInfo = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_selecttag_gv, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Recorded on every bind so that isSelect always finds the holder now used for this
        // position.
        mMap.put(position, mHolder);
        mHolder.mTvAge.setText(mDataInfo.getTagName());
        mHolder.mTvAge.setText(mDataInfo.getTagName());
        // Each item's own isSelect flag decides its style, so a full rebind redraws every cell
        // from the data.
        if (mDataInfo.isSelect()) {
            mHolder.mTvAge.setBackgroundResource(R.drawable.corner_system_4dp_bt);
            mHolder.mTvAge.setTextColor(Color.WHITE);
        } else {
            mHolder.mTvAge.setBackgroundResource(R.drawable.corner_white_bt);
            mHolder.mTvAge.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the grid shows the new list only after the caller
     * refreshes it.
     */
    public void setList(List<EventTagBean.DataInfo> list) {
        this.list = list;
    }

    /**
     * Restyles the cell held in mMap without touching the item's isSelect flag. The position must
     * have been bound by getView first, or mMap.get returns null.
     */
    public void isSelect(int position, boolean isSelect) {
        if (isSelect){
            mMap.get(position).mTvAge.setBackgroundResource(R.drawable.corner_system_4dp_bt);
            mMap.get(position).mTvAge.setTextColor(Color.WHITE);
        } else {
            mMap.get(position).mTvAge.setBackgroundResource(R.drawable.corner_white_bt);
            mMap.get(position).mTvAge.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        }
        // For position 0 a full refresh follows, which restyles every cell again from the items'
        // own flags.
        if (position==0){
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private TextView mTvAge;

        public ViewHolder(View view) {
            mTvAge = (TextView) view.findViewById(R.id.first_age);
        }
    }
}
