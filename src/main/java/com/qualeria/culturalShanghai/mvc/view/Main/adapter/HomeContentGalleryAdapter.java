/*
 * Binds home-page content items to RecyclerView cards, each with a sized cover image, title,
 * venue, like count and type label, and reports taps to an optional listener. onCreateViewHolder
 * registers the adapter itself as each card's click handler. onBindViewHolder stores the bound
 * position and holder in the card's tags. onClick reads those tags back and forwards them to the
 * OnRecyclerViewItemClickListener set through setOnItemClickListener. notifyDataChanged swaps in a
 * new list and refreshes.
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
import com.qualeria.culturalShanghai.entity.HomeContentBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeContentGalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    LayoutInflater inflater;
    /**
     * Never null: the constructor replaces a null argument with an empty list, and
     * notifyDataChanged ignores null.
     */
    List<HomeContentBean> list = new ArrayList<>();

    public HomeContentGalleryAdapter(Context context,  List<HomeContentBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 新建一个布局
        View view = inflater.inflate(R.layout.item_home_content_gv, null);
        MyViewHolder vh = new MyViewHolder(view);
        // One shared handler serves every card and tells cards apart only by the tags written in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        HomeContentBean bean = list.get(position);
        // 将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(R.id.tag_first, position);
        // Both tags are rewritten on every bind, so a recycled card reports the position it now
        // shows, not the one it was created for.
        holder.itemView.setTag(R.id.tag_second, vh);
        String imgUrl;
        // Covers of type "3" are requested 670 wide with -1 passed as the height; all other types
        // are requested at 300 by 300.
        if ("3".equals(bean.getEntityType()))
        {
           imgUrl= BitmapUtils.checkImgSizeUrl(bean.getContentCoverImg(), 670, -1);
        }else{
           imgUrl= BitmapUtils.checkImgSizeUrl(bean.getContentCoverImg(), 300, 300);
        }
        MyApplication.imageLoader.displayImage(imgUrl, vh.mainIv, MyApplication.imgOptions);
        vh.nameTv.setText(bean.getContentTitle());
        vh.venueTv.setText(" | "+bean.getShopName());
        vh.lookTv.setText(bean.getLikeSum());
        vh.lookIv.setImageResource(R.mipmap.li_love_2x);
        // The play icon is hidden first because holders are recycled; only the type "3" branch and
        // the fallback branch below turn it back on.
        vh.playIv.setVisibility(View.GONE);

        // Type "1" is an activity and "2" is information. Type "3" is a live broadcast, and any
        // other value, null included, falls to the art appreciation label.
        if ("1".equals(bean.getEntityType()))
        {
            vh.typeTv.setText("活动");
        }else if ("2".equals(bean.getEntityType()))
        {
            vh.typeTv.setText("资讯");
        }else if ("3".equals(bean.getEntityType()))
        {
            vh.typeTv.setText("文化直播");
            vh.playIv.setVisibility(View.VISIBLE);
        }else{
            vh.typeTv.setText("艺术鉴赏");
            vh.playIv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mainIv;
        ImageView playIv;
        ImageView lookIv;
        TextView nameTv,venueTv ,typeTv, lookTv;
        public MyViewHolder(View view) {
            super(view);
            mainIv = (ImageView) view.findViewById(R.id.main_iv);
            playIv = (ImageView) view.findViewById(R.id.play_iv);
            lookIv = (ImageView) view.findViewById(R.id.look_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            venueTv = (TextView) view.findViewById(R.id.venue_tv);
            typeTv = (TextView) view.findViewById(R.id.type_tv);
            lookTv = (TextView) view.findViewById(R.id.look_tv);
        }
    }


    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MyViewHolder vh);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(R.id.tag_first) , (MyViewHolder)v.getTag(R.id.tag_second));
        }
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Unlike the constructor, a null list here keeps the current list and skips the refresh.
     */
    public void notifyDataChanged(ArrayList<HomeContentBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
