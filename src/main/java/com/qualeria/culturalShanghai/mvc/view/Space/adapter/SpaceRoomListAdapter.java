/*
 * Binds a list of room entries to a reusable item layout: picture, name, fee label, a reservable
 * marker and an area/capacity summary, and opens the room detail screen when a row is tapped. The
 * backing list comes from the constructor or setDataChange; both replace it by reference and turn
 * null into an empty list, so the count and item methods never see null. Each row view caches its
 * child lookups in a holder stored under the R.id.tag_first tag, and recycled rows reuse that
 * holder.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.SpaceRoomListBean;
import com.qualeria.culturalShanghai.mvc.view.Space.RoomDetailActivity;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class SpaceRoomListAdapter extends BaseAdapter {

    BaseMvcActivity context;

    /**
     * Never null after construction or setDataChange; the caller's list is kept by reference, so
     * changing it outside also changes what this adapter shows.
     */
    ArrayList<SpaceRoomListBean.DataInfo> list = new ArrayList<>();

    LayoutInflater inflater;

    public SpaceRoomListAdapter(BaseMvcActivity context, ArrayList<SpaceRoomListBean.DataInfo> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpaceRoomListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        MyViewHolder mHolder = null;
        final SpaceRoomListBean.DataInfo bean = list.get(position);
        // A fresh row is inflated without a parent and gets a holder; a recycled row is assumed to
        // carry the holder set here under the same tag key.
        if (v == null) {
            v = inflater.inflate(R.layout.item_space_roomlist, null);
            mHolder = new MyViewHolder(v);
            v.setTag(R.id.tag_first, mHolder);
        } else {
            mHolder = (MyViewHolder) v.getTag(R.id.tag_first);
        }
        // Loads the picture through the application-wide image loader with its shared display
        // options.
        MyApplication.imageLoader.displayImage(bean.getRoomPicUrl(), mHolder.mIv, MyApplication.imgOptions);
        mHolder.mNameTv.setText(bean.getRoomName());
        // Only the fee code "2" shows the free label; any other value, including null, shows the
        // charged label, and the constant-first equals avoids a null dereference.
        if ("2".equals(bean.getRoomFee())) {
            mHolder.mPriceTv.setText("免费");
        } else {
            mHolder.mPriceTv.setText("收费");
        }
        // The reservation marker shows only for a non-empty value other than "0"; empty or "0"
        // hides it with GONE, so it takes no space.
        if (MyUtil.isNotEmpty(bean.getRoomIsReserve()) && !"0".equals(bean.getRoomIsReserve())) {
            mHolder.mOrderTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.mOrderTv.setVisibility(View.GONE);
        }
        // Each part appears only when its value is non-empty; for example, area "120" and capacity
        // "50" give "面积120平方 容纳50人 " with a trailing space, and both empty give an empty line.
        StringBuilder sb = new StringBuilder();
        if (MyUtil.isNotEmpty(bean.getRoomArea())) {
            sb.append("面积" + bean.getRoomArea() + "平方 ");
        }
        if (MyUtil.isNotEmpty(bean.getRoomCapacity())) {
            sb.append("容纳" + bean.getRoomCapacity() + "人 ");
        }

        mHolder.mPsTv.setText(sb.toString());
        // The listener is replaced on every bind, so a recycled row always opens the room it
        // currently shows, passed as the "id" extra.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RoomDetailActivity.class);
                intent.putExtra("id", bean.getRoomId());
                context.startActivityHasAnim(intent);
            }
        });
        return v;
    }

    /**
     * Swaps in new data (null becomes an empty list) and redraws the attached view.
     */
    public void setDataChange(ArrayList<SpaceRoomListBean.DataInfo> data) {
        if (data != null) {
            this.list = data;
        } else {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    class MyViewHolder {
        public ImageView mIv;
        public TextView mOrderTv, mNameTv, mPriceTv, mPsTv;

        public MyViewHolder(View v) {
            mIv = (ImageView) v.findViewById(R.id.iv);
            mOrderTv = (TextView) v.findViewById(R.id.order_tv);
            mNameTv = (TextView) v.findViewById(R.id.name_tv);
            mPsTv = (TextView) v.findViewById(R.id.ps_tv);
            mPriceTv = (TextView) v.findViewById(R.id.price_tv);
        }
    }
}
