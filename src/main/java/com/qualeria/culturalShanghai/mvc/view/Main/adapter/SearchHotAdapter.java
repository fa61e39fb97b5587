/*
 * Binds hot search words to cells of item_search_hot, one TextView per word, reusing cells the
 * grid hands back. There is no click handling here; the caller maps a tapped cell back to its word
 * through getItem. setDataChange swaps the whole list and redraws the grid.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchActivity;

import java.util.ArrayList;

/**
 * Grid of hot words. The item id is the position, which the activity passes back to getItem.
 */
public class SearchHotAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> list;

    public SearchHotAdapter(SearchActivity context, ArrayList<String> list) {
        inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount returns 0 and the grid shows nothing.
        this.list = list != null ? list : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when the grid offers none to reuse; the text is set on
            // every call either way.
            convertView = inflater.inflate(R.layout.item_search_hot, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position));
        return convertView;
    }

    /**
     * A null list empties the grid.
     */
    public void setDataChange(ArrayList<String> list) {
        this.list = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }
}
