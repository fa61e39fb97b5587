/*
 * Binds the user's comments on activities to rows of MyCommentListActivity: activity name, remark,
 * time, venue and, when the comment has pictures, a nested GridView. Rows are recycled through a
 * ViewHolder1 kept under the tag_first key, so each bind sets every view it uses, including grid
 * visibility. The picture string is split into a URL list and handed to a fresh CommentGvAdapter
 * on each bind. setDataChanged replaces the list, null becoming empty.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.entity.CommentEventListBean;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentGvAdapter;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCommentListActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCommentEventAdapter extends BaseAdapter {
	private MyCommentListActivity context;
	private ArrayList<CommentEventListBean.DataInfo> list;
	private int windowWidth;
	LayoutInflater inflater;

	// ================================================================
	// ---------------------------☆★☆构造函数体(begin)☆★☆-------------------------
	// ================================================================
	public MyCommentEventAdapter(MyCommentListActivity context, ArrayList<CommentEventListBean.DataInfo> list) {
		this.context = context;
		// The list is stored unchecked, so it must be non-null before getCount is first called.
		this.list = list;
		this.inflater=LayoutInflater.from(context);

	}

	// ================================================================
	// ---------------------------☆★☆构造函数体(end)☆★☆-------------------------
	// ================================================================

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentEventListBean.DataInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommentEventListBean.DataInfo bean = list.get(position);

		ViewHolder1 vh1 = null;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from their tag.
		if (view == null) {
			view = inflater.inflate(R.layout.item_mycomment_list,null);
			vh1 = new ViewHolder1(view);
			view.setTag(R.id.tag_first, vh1);

		} else {
			vh1 = (ViewHolder1) view.getTag(R.id.tag_first);
		}

		vh1.titleTv.setText(bean.getActivityName());
		vh1.contentTv.setText(bean.getCommentRemark());
		vh1.timeTv.setText(bean.getCommentTime());
		// The address line and its icon are made visible on every bind.
		vh1.adressTv.setVisibility(View.VISIBLE);
		vh1.adressIv.setVisibility(View.VISIBLE);
		vh1.adressTv.setText(""+bean.getVenueName());

		// The picture grid is filled only when MyUtil.isNotEmpty returns true for the URL string.
		if (MyUtil.isNotEmpty(bean.getCommentImgUrl())){
			// The URLs are separated by "," or by the ";" that comments are posted with. Example:
			// "a.jpg;b.jpg" gives two URLs and two grid cells.
			List<String> pics= Arrays.asList(bean.getCommentImgUrl().replaceAll(";", ",").split(","));
			// Arrays.asList gives a fixed-size list; it is copied into the ArrayList the grid
			// adapter takes.
			ArrayList<String> urls=new ArrayList<String>(pics);

			vh1.gv.setVisibility(View.VISIBLE);
			// A new CommentGvAdapter is built per bind, so a recycled row's grid shows this
			// comment's pictures.
			CommentGvAdapter gvadapter=new CommentGvAdapter(context, urls, vh1.gv,50);
			vh1.gv.setAdapter(gvadapter);
			ContentUtil.makeLog("getview",""+position);

		}else{
			// Hiding the grid keeps a recycled row from showing the previous comment's pictures.
			vh1.gv.setVisibility(View.GONE);
		}

		return view;
	}



	/**
	 * 刷新数据
	 *
	 * @param infoList
	 */
	public void setDataChanged(ArrayList<CommentEventListBean.DataInfo> infoList) {

		if (infoList != null)
			this.list = infoList;
		else
			this.list = new ArrayList<CommentEventListBean.DataInfo>();
		this.notifyDataSetChanged();
	}


	/**
	 * Caches a row's views, including the address icon this adapter shows.
	 */
	private class ViewHolder1 {

		public TextView adressTv;
		public TextView contentTv;
		public TextView timeTv;
		public ImageView  adressIv;
		public TextView  titleTv;
		public GridView gv;
		public CustomRippleView delRv;
		public ViewHolder1(View v) {
			this.adressTv = (TextView) v.findViewById(R.id.adress_tv);
			this.contentTv = (TextView) v.findViewById(R.id.content_tv);
			this.timeTv = (TextView) v.findViewById(R.id.time_tv);
			this.titleTv = (TextView) v.findViewById(R.id.title_tv);
			this.gv = (GridView) v.findViewById(R.id.grid_view);
			this.delRv = (CustomRippleView) v.findViewById(R.id.del_rv);
			this.adressIv = (ImageView) v.findViewById(R.id.iv);
		}

	}
	
	
}
