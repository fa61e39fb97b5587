/*
 * Binds the user's collected venues to rows of MyCollectListActivity, showing icon, venue name and
 * address in the same row layout the collected-activity list uses. Recycled rows keep a
 * ViewHolder1 under the tag_first key. setDataChanged swaps the list (null becomes empty) and
 * redraws; the constructor stores its list unchecked, so it must be non-null.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.entity.CollectSpaceListBean;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCollectListActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class MyCollectSpaceListAdapter  extends BaseAdapter {
	private MyCollectListActivity context;
	private ArrayList<CollectSpaceListBean.DataInfo> list;
	private int windowWidth;
	LayoutInflater inflater;

	// ================================================================
	// ---------------------------☆★☆构造函数体(begin)☆★☆-------------------------
	// ================================================================
	public MyCollectSpaceListAdapter(MyCollectListActivity context, ArrayList<CollectSpaceListBean.DataInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);

	}

	// ================================================================
	// ---------------------------☆★☆构造函数体(end)☆★☆-------------------------
	// ================================================================

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CollectSpaceListBean.DataInfo getItem(int position) {
		// Returns the bean at the position; an index outside 0..size-1 throws from ArrayList.get.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectSpaceListBean.DataInfo bean = list.get(position);

		ViewHolder1 vh1 = null;

		// Inflate and look up views only for a new row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_collectlist,null);
			vh1 = new ViewHolder1(convertView);
			convertView.setTag(R.id.tag_first, vh1);

		} else {
			vh1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
		}

		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getVenueIconUrl()), vh1.mCollectIv, MyApplication.imgOptions);
		vh1.mCollectTitle.setText(""+bean.getVenueName());
		// Venues have no date, so the date line is hidden on every bind.
		vh1.mCollectData.setVisibility(View.GONE);
		// The "" prefix makes a null address display as "null".
		vh1.mCollectLocaiton.setText(""+bean.getVenueAddress());
		return convertView;
	}
	/**
	 * 刷新数据
	 *
	 * @param infoList
	 */
	public void setDataChanged(ArrayList<CollectSpaceListBean.DataInfo> infoList) {

		if (infoList != null)
			this.list = infoList;
		else
			this.list = new ArrayList<CollectSpaceListBean.DataInfo>();
		// Makes the list call getCount and getView again against the new list.
		this.notifyDataSetChanged();
	}


	/**
	 * Caches the row's four views; the date view is kept only to be hidden.
	 */
	private class ViewHolder1 {

		public ImageView mCollectIv;
		public TextView mCollectTitle;
		public TextView mCollectData;
		public TextView mCollectLocaiton;
		public ViewHolder1(View v) {
			this.mCollectIv = (ImageView) v.findViewById(R.id.collect_iv);
			this.mCollectTitle = (TextView) v.findViewById(R.id.collect_title);
			this.mCollectData = (TextView) v.findViewById(R.id.collect_data);
			this.mCollectLocaiton = (TextView) v.findViewById(R.id.collect_locaiton);
		}

	}
	
	
}
