/*
 * Backs a home-page list with at most three content entries. Each row shows a cover image, a
 * title, a subtitle and a tag that tells an activity apart from an information item. setDataChange
 * replaces the list and refreshes the view. Both the constructor and setDataChange swap a null
 * list for an empty one, so getCount and getView never see null.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.entity.HomeContentBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class HomeContentAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<HomeContentBean> list;
    /**
     * These row view fields are shared by all rows and rebound on every getView call, so they only
     * point at the row built last.
     */
    private ImageView mContentListIv;
    private TextView mContentListTitleTv;
    private TextView mContentListTitleTv2;
    private TextView mContentListTagTv;

    private RelativeLayout mContentListImgnumRl;

    private TextView mContentListImgnumTv;

    private RelativeLayout mContentListImgrl;

    public HomeContentAdapter(Context context, ArrayList<HomeContentBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // Caps the rows at three: a list of five shows its first three entries, and a list of two
        // shows both.
        return list.size() <= 3 ? list.size() : 3;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not used.
        View  view = inflater.inflate(R.layout.item_home_content, null);
        HomeContentBean bean = list.get(position);

        mContentListImgrl = (RelativeLayout) view.findViewById(R.id.content_list_imgrl);
        mContentListIv = (ImageView) view.findViewById(R.id.content_list_iv);
        mContentListImgnumRl = (RelativeLayout) view.findViewById(R.id.content_list_imgnum_rl);
        mContentListImgnumTv = (TextView) view.findViewById(R.id.content_list_imgnum_tv);
        mContentListTitleTv = (TextView) view.findViewById(R.id.content_list_title_tv);
        mContentListTitleTv2 = (TextView) view.findViewById(R.id.content_list_title_tv2);
        mContentListTagTv = (TextView) view.findViewById(R.id.content_list_tag_tv);

        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getContentCoverImg()),mContentListIv, MyApplication.imgOptions);
        mContentListTitleTv.setText(""+bean.getContentTitle());
        mContentListTitleTv2.setText(""+bean.getContentSecondTitle());
        // Entity type "1" gets the activity label; every other value, null included, gets the
        // information label.
        if ("1".equals(bean.getEntityType()))
        {
            mContentListTagTv.setText("活动");
        }else{
            mContentListTagTv.setText("资讯");
        }

        return view;
    }

    public void setDataChange(ArrayList<HomeContentBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        // Makes the list view call getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}
