/*
 * Shows an order's label/value pairs in a list view, inflating one item layout per row and setting
 * its name and value text views from the pair at that position. Only the constructor takes the
 * list. A null list there becomes an empty one, so the adapter shows no rows rather than failing.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.NameValuePair;
import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;

import java.util.ArrayList;

/**
 * The label/value rows of an order (date, time, seats, contact, price...), one row per pair, in
 * list order. The list is kept by reference, so notifyDataSetChanged shows the caller's changes.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<NameValuePair> list;

    public OrderDetailAdapter(OrderDetailActivity context, ArrayList<NameValuePair> list) {
        inflater = LayoutInflater.from(context);
        this.list = list != null ? list : new ArrayList<NameValuePair>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NameValuePair getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because a pair has no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both text views are overwritten, so the previous
        // pair's text never carries over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_detail, parent, false);
        }
        NameValuePair pair = list.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(pair.getName());
        ((TextView) convertView.findViewById(R.id.value_tv)).setText(pair.getValue());
        return convertView;
    }
}
