/*
 * Shows home banner entries as cards in a RecyclerView, each card loading its picture through the
 * shared image loader and showing its title. onCreateViewHolder inflates a card and makes the
 * adapter its click listener once. onBindViewHolder then writes the current position and holder
 * into two view tags on every bind, so onClick reads values that follow view recycling.
 * notifyDataChanged swaps in a new backing list and redraws every card.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal gallery of home specials (banner position "C"): image and title per card. The adapter
 * is the click listener of every card and forwards position and holder to mOnItemClickListener.
 */
public class HomeSpecialGalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    LayoutInflater inflater;
    List<HomeBannerBean.DataInfo> list;

    public HomeSpecialGalleryAdapter(Context context, ArrayList<HomeBannerBean.DataInfo> list) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.list = list != null ? list : new ArrayList<HomeBannerBean.DataInfo>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_special_gv, parent, false);
        // The listener is attached once per created view, not per bind; the changing position
        // reaches onClick through the tags set in onBindViewHolder.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        HomeBannerBean.DataInfo bean = list.get(position);
        // Both tags are rewritten on every bind because a recycled card may now show another
        // position; onClick reads back exactly these two keys.
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setTag(R.id.tag_second, vh);
        // The stored URL passes through checkImgUrl before the loader fetches it into the card's
        // image view.
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getAdvertImgUrl()), vh.mainIv, MyApplication.imgOptions);
        vh.nameTv.setText("" + bean.getAdvertTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mainIv;
        TextView nameTv;

        public MyViewHolder(View view) {
            super(view);
            mainIv = (ImageView) view.findViewById(R.id.main_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MyViewHolder vh);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {
        // With no listener registered, taps on cards do nothing.
        if (mOnItemClickListener != null) {
            // The position and holder come from the tags of the tapped card, so they match its
            // latest bind.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(R.id.tag_first), (MyViewHolder) v.getTag(R.id.tag_second));
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A null list is ignored and the current data kept.
     */
    public void notifyDataChanged(ArrayList<HomeBannerBean.DataInfo> list) {
        if (list != null) {
            // The adapter keeps the given list object itself, so the caller's later changes to it
            // show after the next notify.
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
