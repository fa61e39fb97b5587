/*
 * Adapts a list of ContentValues records to rows of the shared search-word layout, reading only
 * each record's "content" key for display. Rows offered back by the list are reused. getItem
 * returns the whole record, so a caller can read other keys from the tapped row.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchActivity;

import java.util.ArrayList;

/**
 * The user's search history, one row per stored record, showing its "content". Positions match the
 * activity's history list.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ContentValues> list;

    public SearchHistoryAdapter(SearchActivity context, ArrayList<ContentValues> list) {
        inflater = LayoutInflater.from(context);
        // A null list becomes empty, so the history shows no rows instead of failing.
        this.list = list != null ? list : new ArrayList<ContentValues>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ContentValues getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The same row layout as the suggestion list is reused here.
            convertView = inflater.inflate(R.layout.item_search_word, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getAsString("content"));
        return convertView;
    }

    /**
     * A null list empties the history.
     */
    public void setDataChanged(ArrayList<ContentValues> list) {
        // The new list object is kept as given, not copied, and the whole list redraws.
        this.list = list != null ? list : new ArrayList<ContentValues>();
        notifyDataSetChanged();
    }
}
