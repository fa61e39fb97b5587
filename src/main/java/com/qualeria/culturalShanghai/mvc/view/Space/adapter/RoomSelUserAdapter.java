/*
 * Lists team users in the booking form's picker, one tag-style row per user showing the user's
 * name. Each bind attaches a new listener on the row's text view that captures that row's position
 * and user. A tap writes into RoomOrderActivity's public selIndex, mUserEt and selectPopwin
 * fields, so the activity must have these set before the picker is shown.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.RoomOrderBean;
import com.qualeria.culturalShanghai.mvc.view.Space.RoomOrderActivity;

import java.util.ArrayList;

/**
 * Team users offered in the booking form's picker. A tap records the row in activity.selIndex,
 * writes the user's name into the user field and closes the picker.
 */
public class RoomSelUserAdapter extends BaseAdapter {

    RoomOrderActivity activity;
    ArrayList<RoomOrderBean.DataInfo.TeamInfo> list;
    LayoutInflater inflater;

    public RoomSelUserAdapter(RoomOrderActivity activity, ArrayList<RoomOrderBean.DataInfo.TeamInfo> list) {
        this.activity = activity;
        // A null list becomes empty, so the picker shows no rows.
        this.list = list != null ? list : new ArrayList<RoomOrderBean.DataInfo.TeamInfo>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RoomOrderBean.DataInfo.TeamInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers none to reuse.
            convertView = inflater.inflate(R.layout.item_space_selecttag, null);
        }
        final RoomOrderBean.DataInfo.TeamInfo bean = list.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tag_tv);
        tv.setText(bean.getTuserName());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and user.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selIndex is the position in this adapter's list, so the activity can read the
                // chosen user back from the list it passed in.
                activity.selIndex = position;
                activity.mUserEt.setText(bean.getTuserName());
                activity.selectPopwin.dismiss();
            }
        });
        return convertView;
    }
}
