/*
 * Binds the user's collected activities to rows of MyCollectListActivity, each showing icon, name,
 * date range and venue. Rows are recycled through a ViewHolder1 kept under the tag_first key, so
 * each bind rewrites every field it owns. setDataChanged replaces the list and redraws; the
 * constructor keeps its list unchecked, so it must be non-null until then.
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
import com.qualeria.culturalShanghai.entity.CollectEventListBean;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCollectListActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class MyCollectEventListAdapter  extends BaseAdapter {
	private MyCollectListActivity context;
	private ArrayList<CollectEventListBean.DataInfo> list;
	private int windowWidth;
	LayoutInflater inflater;

	// ================================================================
	// ---------------------------☆★☆构造函数体(begin)☆★☆-------------------------
	// ================================================================
	public MyCollectEventListAdapter(MyCollectListActivity context, ArrayList<CollectEventListBean.DataInfo> list) {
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
	public CollectEventListBean.DataInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectEventListBean.DataInfo bean = list.get(position);

		ViewHolder1 vh1 = null;

		// A new row gets its views looked up once into a holder; a recycled row fetches that
		// holder from its tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_collectlist,null);
			vh1 = new ViewHolder1(convertView);
			convertView.setTag(R.id.tag_first, vh1);

		} else {
			vh1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
		}

		// Every bind loads the icon again, replacing whatever a recycled row showed.
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getActivityIconUrl()), vh1.mCollectIv, MyApplication.imgOptions);
		// Prefixing "" turns the value into text; a null name shows as "null".
		vh1.mCollectTitle.setText(""+bean.getActivityName());


		// When MyUtil.isNotEmpty returns true for the end time, the start and end are joined by "-".
		// Otherwise only the start time is shown.
		if(MyUtil.isNotEmpty(bean.getActivityEndTime())){
			// Example: start "A" and end "B" display as "A-B".
			vh1.mCollectData.setText(bean.getActivityStartTime()+"-"+bean.getActivityEndTime());
		}else{
			vh1.mCollectData.setText(""+bean.getActivityStartTime());
		}

		// Same "" prefix as the title: a null venue appears as "null".
		vh1.mCollectLocaiton.setText(""+bean.getVenueName());

		return convertView;
	}





	/**
	 * 刷新数据
	 *
	 * @param infoList
	 */
	public void setDataChanged(ArrayList<CollectEventListBean.DataInfo> infoList) {

		// A null list is replaced by an empty one, so getCount returns 0 rather than throwing.
		if (infoList != null)
			this.list = infoList;
		else
			this.list = new ArrayList<CollectEventListBean.DataInfo>();
		this.notifyDataSetChanged();
	}


	/**
	 * Holds the four views of a row so findViewById runs only when the row is first inflated.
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
