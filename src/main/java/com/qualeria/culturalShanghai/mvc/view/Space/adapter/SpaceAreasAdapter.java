/*
 * Drives the first column of a two-level area picker, drawing each area as a tag whose background
 * marks the selected row. A tap moves the highlight and writes the choice into the SpaceFragment
 * passed in or, when that is null, into the context cast to EventFilterActivity. Row 0 clears both
 * area and sub-area, closes the popup and reloads the list at once. Any other row only stores the
 * area code and fills the owner's bussinessList with a leading "全部" entry plus that area's
 * sub-list. That list is shown through a SpaceMoodAdapter, whose taps then close the popup and
 * reload.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.AreaBean;
import com.qualeria.culturalShanghai.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.fragment.SpaceFragment;

import java.util.ArrayList;

public class SpaceAreasAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row; starting at 0 highlights the first area until a tap moves it.
     */
    public int selIndex = 0;
    ArrayList<AreaBean.DataInfo> list;
    BaseMvcActivity context;
    LayoutInflater inflater;
    /**
     * Replaced by a new SpaceMoodAdapter on every tap of a row other than 0, never reused between
     * taps.
     */
    private SpaceMoodAdapter moodAdapter;
    /**
     * When null, the click handler casts the context to EventFilterActivity, so the adapter must
     * then be built with that activity or the cast throws ClassCastException.
     */
    SpaceFragment fragment;

    public SpaceAreasAdapter(BaseMvcActivity context, ArrayList<AreaBean.DataInfo> list, SpaceFragment fragment) {
        this.context = context;
        // A null list is swapped for an empty one so getCount returns 0 instead of throwing.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<AreaBean.DataInfo>();
        }
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each call, so every redraw also
        // attaches a fresh click listener bound to the current position and bean.
        View view = inflater.inflate(R.layout.item_space_selecttag, null);
        final AreaBean.DataInfo bean = list.get(position);
        TextView tv = (TextView) view.findViewById(R.id.tag_tv);
        tv.setText(bean.getDictName());
        if (selIndex == position) {
            tv.setBackgroundColor(context.getResources().getColor(R.color.google_trans_white_light));
        } else {
            tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is stored before notifyDataSetChanged so the redraw moves the
                // highlight to the tapped row.
                selIndex = position;
                notifyDataSetChanged();
                if (fragment != null) {
                    // Row 0 is the reset entry: area and sub-area codes become empty and the
                    // second column is emptied before the list is reloaded.
                    if (position == 0) {
                        fragment.selArea = "";
                        fragment.selMood = "";
                        fragment.bussinessList.clear();
                        fragment.selectPopwin1.dismiss();
                        fragment.mAreaLv2.setAdapter(null);
                        // Paging state is reset and load-more re-enabled before requestSpaceList
                        // is called.
                        fragment.currentPage = 0;
                        fragment.swipeList.setLoadMoreEnabled(true);
                        fragment.requestSpaceList();
                        fragment.areas_tv.setText(bean.getDictName());
                        // Stores the area name as the text for the area label (poptype 1) in the
                        // list header; setPopValue does not redraw, so it shows on the next bind
                        // of that row.
                        fragment.adapter.setPopValue(1, bean.getDictName());

                    } else {
                        // For a real area only the code is stored and the sub-area cleared; the
                        // popup stays open and no request is sent until a second-column row is
                        // tapped.
                        fragment.selArea = bean.getDictCode();
                        fragment.selMood = "";
                        fragment.bussinessList.clear();
                        // Synthetic first entry carrying only a name, e.g. area "X" gives "全部X";
                        // SpaceMoodAdapter treats its position 0 as "no sub-area" and never reads
                        // its id.
                        AreaBean.DataInfo.BusinessInfo aa = new AreaBean.DataInfo.BusinessInfo();
                        aa.setName("全部" + bean.getDictName());
                        fragment.bussinessList.add(aa);
                        // getDictList must not return null, since ArrayList.addAll throws
                        // NullPointerException on a null collection.
                        fragment.bussinessList.addAll(bean.getDictList());

                        // The new adapter keeps bussinessList by reference, so later clear/add
                        // calls on that list change what it shows.
                        moodAdapter = new SpaceMoodAdapter(context, fragment.bussinessList, fragment);
                        moodAdapter.selIndex = 0;
                        fragment.mAreaLv2.setAdapter(moodAdapter);
                    }
                } else {
                    // Mirrors the fragment branch on the activity's fields but reloads through
                    // requsetEventList and makes no setPopValue call.
                    if (position == 0) {
                        ((EventFilterActivity) context).selArea = "";
                        ((EventFilterActivity) context).selMood = "";
                        ((EventFilterActivity) context).bussinessList.clear();
                        ((EventFilterActivity) context).selectPopwin1.dismiss();
                        ((EventFilterActivity) context).mAreaLv2.setAdapter(null);
                        ((EventFilterActivity) context).currentPage = 0;
                        ((EventFilterActivity) context).swipeList.setLoadMoreEnabled(true);
                        ((EventFilterActivity) context).requsetEventList();
                        ((EventFilterActivity) context).areas_tv.setText(bean.getDictName());

                    } else {
                        ((EventFilterActivity) context).selArea = bean.getDictCode();
                        ((EventFilterActivity) context).selMood = "";
                        ((EventFilterActivity) context).bussinessList.clear();
                        AreaBean.DataInfo.BusinessInfo aa = new AreaBean.DataInfo.BusinessInfo();
                        aa.setName("全部" + bean.getDictName());
                        ((EventFilterActivity) context).bussinessList.add(aa);
                        ((EventFilterActivity) context).bussinessList.addAll(bean.getDictList());

                        // fragment is null here, so the new SpaceMoodAdapter also routes its
                        // clicks to the EventFilterActivity.
                        moodAdapter = new SpaceMoodAdapter(context, ((EventFilterActivity) context).bussinessList, fragment);
                        moodAdapter.selIndex = 0;
                        ((EventFilterActivity) context).mAreaLv2.setAdapter(moodAdapter);
                    }

                }
            }
        });


        return view;
    }

}
