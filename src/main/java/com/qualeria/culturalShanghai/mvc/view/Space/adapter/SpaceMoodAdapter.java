/*
 * Drives the second column of the area picker, listing the sub-areas of the area chosen in
 * SpaceAreasAdapter with a "全部" entry first. A tap moves the highlight, then writes the chosen id
 * into the SpaceFragment, or into the context cast to EventFilterActivity when no fragment was
 * given; row 0 writes an empty id. Either way it closes the popup, puts the chosen name on the
 * area label, resets paging and reloads the list. The list it shows is the owner's bussinessList,
 * held by reference.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.AreaBean;
import com.qualeria.culturalShanghai.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.fragment.SpaceFragment;

import java.util.ArrayList;

public class SpaceMoodAdapter extends BaseAdapter {

    /**
     * SpaceAreasAdapter sets this to 0 after construction, so the "全部" entry starts highlighted.
     */
    public int selIndex = 0;
    /**
     * Typed as a plain Context; with a null fragment it is cast to EventFilterActivity in the
     * click handler.
     */
    Context context;
    ArrayList<AreaBean.DataInfo.BusinessInfo> list;
    LayoutInflater inflater;
    SpaceFragment fragment;

    public SpaceMoodAdapter(Context context, ArrayList<AreaBean.DataInfo.BusinessInfo> list, SpaceFragment fragment) {
        this.context = context;
        // A null list becomes an empty one so getCount returns 0.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<AreaBean.DataInfo.BusinessInfo>();
        }
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaBean.DataInfo.BusinessInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and listener are made on every call, ignoring convertView.
        View view = inflater.inflate(R.layout.item_space_selecttag, null);
        final AreaBean.DataInfo.BusinessInfo bean = list.get(position);
        TextView tv = (TextView) view.findViewById(R.id.tag_tv);
        tv.setText(bean.getName());
        if (selIndex == position) {
            tv.setBackgroundColor(context.getResources().getColor(R.color.google_trans_white_light));
        } else {
            tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is stored before notifyDataSetChanged so the redraw moves the
                // highlight.
                selIndex = position;
                notifyDataSetChanged();
                if (fragment != null) {
                    // Position 0 is the "全部" entry added by SpaceAreasAdapter; clearing selMood
                    // leaves only the area code as the filter.
                    if (position == 0) {
                        fragment.selMood = "";
                        fragment.selectPopwin1.dismiss();
                    } else {
                        fragment.selMood = bean.getId();
                        fragment.selectPopwin1.dismiss();
                    }
                    // Row 0 puts its own name on the label, e.g. "全部X", so the label reads as the
                    // whole area.
                    fragment.areas_tv.setText(bean.getName());
                    // Stores the same text for the header's area label (poptype 1), shown on the
                    // next bind of row 0.
                    fragment.adapter.setPopValue(1, bean.getName());
                    // Paging is reset and load-more re-enabled before the reload request is sent.
                    fragment.currentPage = 0;
                    fragment.swipeList.setLoadMoreEnabled(true);
                    fragment.requestSpaceList();
                } else {//活动
                    // Same steps on the activity, but with no setPopValue call and reloading
                    // through requsetEventList.
                    if (position == 0) {
                        ((EventFilterActivity) context).selMood = "";
                        ((EventFilterActivity) context).selectPopwin1.dismiss();
                    } else {
                        ((EventFilterActivity) context).selMood = bean.getId();
                        ((EventFilterActivity) context).selectPopwin1.dismiss();
                    }
                    ((EventFilterActivity) context).areas_tv.setText(bean.getName());
                    ((EventFilterActivity) context).currentPage = 0;
                    ((EventFilterActivity) context).swipeList.setLoadMoreEnabled(true);
                    ((EventFilterActivity) context).requsetEventList();
                }
            }
        });


        return view;
    }

}
