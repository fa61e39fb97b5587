/*
 * Supplies a GridView with a comment's pictures plus, while there are fewer than nine, a trailing
 * "add picture" cell. Every method treats the list size as the boundary: lower positions are
 * PicBean entries, and the position equal to it is the add cell. Each picture cell shows the
 * bean's bitmap or else loads its URL, and its delete icon calls
 * ReleaseCommentActivity.showDelDialog with that position.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.entity.PicBean;
import com.qualeria.culturalShanghai.mvc.view.User.ReleaseCommentActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class AddPicGvAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	ArrayList<PicBean> list;
	ReleaseCommentActivity context;
	
	private ImageView main_iv;
	private ImageView del_iv;
	
	private Bitmap bm;
	private RelativeLayout mainRl;
	private ViewGroup.LayoutParams lp;
	private PicBean bean;
	private Bitmap bitmap;
	public AddPicGvAdapter(ReleaseCommentActivity context,ArrayList<PicBean> list,final GridView gv){
		
		this.context=context;
		inflater=LayoutInflater.from(context);
		if(list!=null)
		this.list=list;
		else
			this.list=new ArrayList<PicBean>();
		
		
	}
	/**
	 * Example: 3 pictures give 4 cells, position 3 being the add cell; 9 pictures give 9 cells.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add picture" button while fewer than 9 pictures
		return list.size()>8 ? list.size() : list.size()+1;
	}

	@Override
	public PicBean getItem(int position) {
		return list.size()>8 ? list.get(position) : position==list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(position==list.size()){
			bean=null;
		}else {
			bean=list.get(position);
		}
		// convertView is not used; each call inflates a new cell.
		View view=inflater.inflate(R.layout.item_gv_addpic, null);
		
		main_iv=(ImageView) view.findViewById(R.id.main_iv);
		del_iv=(ImageView) view.findViewById(R.id.del_iv);
		mainRl=(RelativeLayout) view.findViewById(R.id.add_item_rl);
		
		if(bean!=null){
			del_iv.setVisibility(View.VISIBLE);
			if(bean.getBm()!=null){
				main_iv.setImageBitmap(bean.getBm());
			}else{
				String url=bean.getPictureUrl();
				main_iv.setTag(url);
				MyApplication.imageLoader.displayImage(url, main_iv, MyApplication.imgOptions);
			}
						
			
			del_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is captured when the cell is built, so the dialog gets the list
					// index this cell showed.
					context.showDelDialog(position);
				}
			});
			
		}else{
			
			main_iv.setImageResource(R.mipmap.icon_addpic);
			del_iv.setVisibility(View.GONE);
		}
		
		lp=mainRl.getLayoutParams();
		// Square cells: screen width (1080 if "windowWidth" was never saved) minus 50dp, over 4
		// with integer division; if dip2px gives 150, (1080-150)/4 = 232.
		lp.height=lp.width=(MyApplication.sharepref.getInt("windowWidth", 1080)-BitmapUtils.dip2px(context, 50.0F))/4;
		
		mainRl.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * Unlike the constructor, this stores the list without a null check.
	 */
	public void notifyDateChange(ArrayList<PicBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observer != null)
			super.unregisterDataSetObserver(observer);
	}
			

}
