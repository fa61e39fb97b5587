/*
 * Supplies a GridView with feedback pictures plus, while there are fewer than three, a trailing
 * "add picture" cell. The list size separates picture positions from the add cell in getCount,
 * getItem and getView. Picture cells show the bean's bitmap or load its URL through the shared
 * loader, and their delete icon calls FeedbackActivity.showDelDialog with the cell's position.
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
import com.qualeria.culturalShanghai.mvc.view.User.FeedbackActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class FeedbackAddPicGvAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	ArrayList<PicBean> list;
	FeedbackActivity context;
	
	private ImageView main_iv;
	private ImageView del_iv;
	
	private Bitmap bm;
	private RelativeLayout mainRl;
	private ViewGroup.LayoutParams lp;
	private PicBean bean;
	private Bitmap bitmap;
	public FeedbackAddPicGvAdapter(FeedbackActivity context,ArrayList<PicBean> list,final GridView gv){
		
		this.context=context;
		inflater=LayoutInflater.from(context);
		// A null list becomes empty, leaving only the add cell.
		if(list!=null)
		this.list=list;
		else
			this.list=new ArrayList<PicBean>();
	}
	@Override
	public int getCount() {
		// one extra cell for the "add picture" button while fewer than 3 pictures
		return list.size()>2 ? list.size() : list.size()+1;
	}

	@Override
	public PicBean getItem(int position) {
		// At three or more pictures every position indexes the list; otherwise, with two pictures
		// for example, position 2 is the add cell and yields null.
		return list.size()>2 ? list.get(position) : position==list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// bean is a shared field, reassigned here before each use.
		if(position==list.size()){
			bean=null;
		}else {
			bean=list.get(position);
		}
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
					context.showDelDialog(position);
				}
			});
			
		}else{
			
			main_iv.setImageResource(R.mipmap.icon_addpic);
			del_iv.setVisibility(View.GONE);
		}
		
		lp=mainRl.getLayoutParams();
		// Three square cells per row: (screen width, default 1080, minus 40dp) / 3; if dip2px
		// gives 120, (1080-120)/3 = 320.
		lp.height=lp.width=(MyApplication.sharepref.getInt("windowWidth", 1080)-BitmapUtils.dip2px(context, 40.0F))/3;
		mainRl.setLayoutParams(lp);
		return view;
	}
	
	public void notifyDateChange(ArrayList<PicBean> list) {
		// No null check here, unlike the constructor.
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are not forwarded to BaseAdapter.
		if(observer != null)
			super.unregisterDataSetObserver(observer);
	}
			

}
