/*
 * Binds the user's comments on venues to rows of MyCommentListActivity, showing venue name,
 * remark, time and, when present, a nested picture grid. Rows reuse a ViewHolder1 stored under the
 * tag_first key. Each bind either splits the picture string into URLs and gives the grid a fresh
 * CommentGvAdapter, or hides the grid. setDataChanged replaces the list, null becoming empty.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.entity.CommentSpaceListBean;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentGvAdapter;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCommentListActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCommentSpaceAdapter extends BaseAdapter {
	private MyCommentListActivity context;
	private ArrayList<CommentSpaceListBean.DataInfo> list;
	private int windowWidth;
	LayoutInflater inflater;

	// ================================================================
	// ---------------------------☆★☆构造函数体(begin)☆★☆-------------------------
	// ================================================================
	public MyCommentSpaceAdapter(MyCommentListActivity context, ArrayList<CommentSpaceListBean.DataInfo> list) {
		this.context = context;
		// Stored without a null check, so the list must be non-null before the list view asks for
		// its count.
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
	public CommentSpaceListBean.DataInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommentSpaceListBean.DataInfo bean = list.get(position);

		ViewHolder1 vh1 = null;

		// First inflation looks up the views once; later binds take the holder from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.item_mycomment_list,null);
			vh1 = new ViewHolder1(view);
			view.setTag(R.id.tag_first, vh1);

		} else {
			vh1 = (ViewHolder1) view.getTag(R.id.tag_first);
		}

		// The venue name fills the title slot; the address views are left as the layout defines
		// them.
		vh1.titleTv.setText(bean.getVenueName());
		vh1.contentTv.setText(bean.getCommentRemark());
		vh1.timeTv.setText(bean.getCommentTime());

		// Pictures appear only when MyUtil.isNotEmpty returns true for the URL string.
		if (MyUtil.isNotEmpty(bean.getCommentImgUrl())){
			// Semicolons become commas before splitting, so "a.jpg,b.jpg;c.jpg" gives three URLs;
			// trailing empty pieces are dropped by split.
			List<String> pics= Arrays.asList(bean.getCommentImgUrl().replaceAll(";", ",").split(","));
			// The fixed-size Arrays.asList result is copied into the ArrayList that
			// CommentGvAdapter takes.
			ArrayList<String> urls=new ArrayList<String>(pics);

			vh1.gv.setVisibility(View.VISIBLE);
			// A fresh grid adapter per bind replaces any pictures a recycled row held.
			CommentGvAdapter gvadapter=new CommentGvAdapter(context, urls, vh1.gv,50);
			vh1.gv.setAdapter(gvadapter);
			ContentUtil.makeLog("getview",""+position);

		}else{
			// Hidden when there are no pictures so a recycled row shows none.
			vh1.gv.setVisibility(View.GONE);
		}

		return view;
	}



	/**
	 * 刷新数据
	 *
	 * @param infoList
	 */
	public void setDataChanged(ArrayList<CommentSpaceListBean.DataInfo> infoList) {

		if (infoList != null)
			this.list = infoList;
		else
			this.list = new ArrayList<CommentSpaceListBean.DataInfo>();
		// Makes the list re-query getCount and getView with the new list.
		this.notifyDataSetChanged();
	}


	private class ViewHolder1 {

		public TextView adressTv;
		public TextView contentTv;
		public TextView timeTv;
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
		}

	}
	
	
}
