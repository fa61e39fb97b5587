/*
 * Feeds a list view with score records: each row is inflated from the score item layout and filled
 * with the record's source, time and change, each turned into text by concatenating with an empty
 * string. The list is held by reference and replaced through setDataChanged, which then asks the
 * view to redraw. A null list, in the constructor or in setDataChanged, becomes an empty list, so
 * getCount reports zero instead of throwing.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.ScoreBean;
import com.qualeria.culturalShanghai.mvc.view.Me.MyScoreActivity;

import java.util.ArrayList;

/**
 * Score records, one row each: where the points came from, when, and the change.
 */
public class MyScoreListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ScoreBean.DataInfo.DetailInfo> list;

    public MyScoreListAdapter(MyScoreActivity context, ArrayList<ScoreBean.DataInfo.DetailInfo> list) {
        inflater = LayoutInflater.from(context);
        // Replacing null here keeps getCount and getView from dereferencing a null list.
        this.list = list != null ? list : new ArrayList<ScoreBean.DataInfo.DetailInfo>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScoreBean.DataInfo.DetailInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a record and can
        // change after setDataChanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when there is no old one to reuse, and all
        // three text views are rewritten below, so no text from a previous record stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_score_list, parent, false);
        }
        ScoreBean.DataInfo.DetailInfo bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.from_tv)).setText("" + bean.getIntegralFrom());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText("" + bean.getIntegralTime());
        ((TextView) convertView.findViewById(R.id.change_tv)).setText("" + bean.getIntegralChange());
        return convertView;
    }

    /**
     * A null list empties the rows.
     */
    public void setDataChanged(ArrayList<ScoreBean.DataInfo.DetailInfo> list) {
        this.list = list != null ? list : new ArrayList<ScoreBean.DataInfo.DetailInfo>();
        notifyDataSetChanged();
    }
}
