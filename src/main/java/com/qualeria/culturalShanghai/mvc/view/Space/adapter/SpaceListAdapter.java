/*
 * Binds venues to list rows. The first row can also carry a filter bar whose area, hot and select
 * labels hand their clicks to the SpaceFragment. Room and activity counts load lazily: a row whose
 * bean is not yet marked loaded sends a count request tagged with its position. Loaded counts show
 * only when set and not "0". Tapping a row stores its image view in the public iv field and asks
 * the fragment to fetch that venue's details. setGone, setVisible and setPopValue adjust how the
 * filter bar is drawn.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.mvc.view.Space.fragment.SpaceFragment;
import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class SpaceListAdapter extends BaseAdapter {
    SpaceFragment fragment;
    BaseMvcActivity context;
    LayoutInflater inflater;
    /**
     * 1 shows the filter bar on row 0, 2 hides it; only setGone and setVisible change it.
     */
    private int pop_gone_visible = 1;
    /**
     * The default 0 matches none of the three branches in getView, so no label text is overwritten
     * until setPopValue is called.
     */
    private int poptype = 0;// 1:区域,2:热门,3,筛选
    private String selPopContent = "";
    /**
     * Taken from shared preferences under "windowWidth", falling back to 1080 when no value is
     * stored.
     */
    public int winWidth;

    public SpaceListAdapter(BaseMvcActivity context, ArrayList<SpaceListBean.DataInfo> list, SpaceFragment fragment) {

        // A null list becomes an empty one so getCount returns 0.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<SpaceListBean.DataInfo>();
        }
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
        winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
    }

    /**
     * Public; overwritten on each row tap with that row's image view, just before the detail
     * request is sent.
     */
    public ImageView iv;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpaceListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Declared below the constructor, but field initialisers run before the constructor body, so
     * the constructor's assignment is what remains.
     */
    public ArrayList<SpaceListBean.DataInfo> list = new ArrayList<SpaceListBean.DataInfo>();

    /**
     * Replaces the list by reference; null becomes an empty list, then the view redraws.
     */
    public void setDataChange(ArrayList<SpaceListBean.DataInfo> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<SpaceListBean.DataInfo>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SpaceListBean.DataInfo bean = list.get(position);
        MyViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spacelist, null);
            vh = new MyViewHolder(convertView);
            convertView.setTag(R.id.tag_first, vh);
        } else {
            vh = (MyViewHolder) convertView.getTag(R.id.tag_first);
        }

        // The bar shows only on row 0, only while pop_gone_visible is 1 and only with a fragment.
        // After setGone, row 0 is drawn like any other row.
        if (position == 0 && pop_gone_visible == 1 && fragment != null) {
            vh.sieve_ll.setVisibility(View.VISIBLE);
            // The fragment's showPopLL reference is refreshed on every bind of row 0, so it always
            // points at the view currently holding the bar.
            fragment.showPopLL = vh.sieve_ll;
            vh.areas_tv.setOnClickListener(fragment);
            vh.hot_tv.setOnClickListener(fragment);
            vh.select_tv.setOnClickListener(fragment);

            // Only the label named by poptype is rewritten; the other two keep whatever text the
            // view already has.
            if (poptype == 1) {
                vh.areas_tv.setText(selPopContent);
            } else if (poptype == 2) {
                vh.hot_tv.setText(selPopContent);
            } else if (poptype == 3) {
                vh.select_tv.setText(selPopContent);
            }
        } else {
            // Listeners are removed so a recycled view that once served as row 0 stops sending
            // filter clicks to the fragment.
            vh.sieve_ll.setVisibility(View.GONE);
            vh.areas_tv.setOnClickListener(null);
            vh.hot_tv.setOnClickListener(null);
            vh.select_tv.setOnClickListener(null);
        }

        // Appending "" turns a null name or address into the text "null" rather than throwing.
        vh.name_tv.setText(bean.getVenueName() + "");
        vh.address_tv.setText(bean.getVenueAddress() + "");
        MyApplication.imageLoader.displayImage(bean.getVenueIconUrl(), vh.space_bg_iv, MyApplication.imgOptions);

        // Both count views are hidden and retagged on every bind so a recycled row drops the
        // previous venue's counts; row 3, for example, gets tags "3_a" and "3_r".
        vh.activity_tv.setVisibility(View.GONE);
        vh.room_tv.setVisibility(View.GONE);
        vh.activity_tv.setTag(position + "_a");
        vh.room_tv.setTag(position + "_r");
        // 12 dp is converted to pixels once and passed as both size arguments of checkTextColor.
        int size = DisplayUtil.dip2px(context, 12);

        if (fragment != null) {
            // Until the bean is marked loaded, each bind sends another count request whose tag is
            // TAG followed by the position, e.g. TAG + "5" for row 5. The counts stay hidden
            // meanwhile.
            if (!bean.isHasloadNum()) {
                fragment.requestNetWorkData(fragment.roomActivityNumModel.post(bean.getVenueId()), fragment.roomActivityNumModel.TAG + position);
            } else {
                // A count is shown only when MyUtil.isNotEmpty passes and the value is not "0".
                if (MyUtil.isNotEmpty(bean.getRoomNum()) && !("0").equals(bean.getRoomNum())) {
                    vh.room_tv.setVisibility(View.VISIBLE);
                    // The count comes first in the text, e.g. "3个活动室"; checkTextColor is then
                    // given the full text, the yellow colour and the two sizes.
                    vh.room_tv.setText(bean.getRoomNum() + "个活动室");
                    MyUtil.checkTextColor(vh.room_tv, vh.room_tv.getText().toString(),
                            context.getResources().getColor(R.color.google_yellow), size, size);
                }
                if (MyUtil.isNotEmpty(bean.getActivityNum()) && !("0").equals(bean.getActivityNum())) {
                    vh.activity_tv.setVisibility(View.VISIBLE);
                    vh.activity_tv.setText(bean.getActivityNum() + "个在线活动");
                    MyUtil.checkTextColor(vh.activity_tv, vh.activity_tv.getText().toString(),
                            context.getResources().getColor(R.color.google_yellow), size, size);
                }
            }
        }
        // Row clicks are wired only when a fragment exists, since the detail request goes through
        // it.
        if (fragment != null) {
            final MyViewHolder holder = vh;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty string is sent as the user id when no "userid" is stored.
                    String uid = MyApplication.sharepref.getString("userid", "");
                    iv = holder.space_bg_iv;
                    String aid = bean.getVenueId();
                    fragment.requestNetWorkData(fragment.spaceDetailModel.post(aid, uid),
                            fragment.spaceDetailModel.TAG);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views, including the filter bar parts that only row 0 makes visible.
     */
    class MyViewHolder {
        public TextView name_tv, address_tv, activity_tv, room_tv;
        public ImageView space_bg_iv;
        public LinearLayout sieve_ll;
        public TextView areas_tv;
        public TextView hot_tv;
        public TextView select_tv;
        public TextView center_tv;

        public MyViewHolder(View view) {
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            address_tv = (TextView) view.findViewById(R.id.address_tv);
            activity_tv = (TextView) view.findViewById(R.id.activity_num_tv);
            room_tv = (TextView) view.findViewById(R.id.room_num_tv);
            space_bg_iv = (ImageView) view.findViewById(R.id.space_bg);

            sieve_ll = (LinearLayout) view.findViewById(R.id.select_ll);
            areas_tv = (TextView) view.findViewById(R.id.areas_tv);
            hot_tv = (TextView) view.findViewById(R.id.hot_tv);
            select_tv = (TextView) view.findViewById(R.id.select_tv);
            center_tv = (TextView) view.findViewById(R.id.middle_tv);
        }
    }

    /**
     * Hides the filter bar on the next redraw, which this call triggers.
     */
    public void setGone() {
        pop_gone_visible = 2;
        this.notifyDataSetChanged();
    }

    /**
     * Shows the filter bar again on row 0 and redraws.
     */
    public void setVisible() {
        pop_gone_visible = 1;
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the values; the label changes when row 0 is next bound, e.g. after setGone,
     * setVisible or a list change.
     */
    public void setPopValue(int poptype, String selPopContent) {
        this.poptype = poptype;
        this.selPopContent = selPopContent;
    }
}
