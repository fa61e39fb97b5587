/*
 * Lists suggestion strings in the search popup, reusing row views the list hands back. Each bind
 * attaches a new click listener that captures that row's word. A recycled row therefore never
 * writes an earlier word into the box. The adapter writes straight into SearchActivity's searchEt
 * and selectPopwin fields, so both must be set before any row is tapped.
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
 * Suggestions under the search box. A tapped suggestion goes into the box and closes the popup.
 */
public class SearchAutoAdapter extends BaseAdapter {
    private SearchActivity context;
    private LayoutInflater inflater;
    private ArrayList<String> list;

    public SearchAutoAdapter(SearchActivity context, ArrayList<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount returns 0.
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
            convertView = inflater.inflate(R.layout.item_search_word, parent, false);
        }
        // The word is final so the listener created below captures this row's value, not whatever
        // the view shows after recycling.
        final String word = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv)).setText(word);
        // The listener is replaced on every bind, so a reused row acts on its current word.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.searchEt.setText(word);
                // Puts the cursor after the inserted text; a 3-character word puts the selection
                // at index 3.
                context.searchEt.setSelection(word.length());
                context.selectPopwin.dismiss();
            }
        });
        return convertView;
    }

    /**
     * A null list empties the suggestions.
     */
    public void setDataChange(ArrayList<String> list) {
        this.list = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }
}
