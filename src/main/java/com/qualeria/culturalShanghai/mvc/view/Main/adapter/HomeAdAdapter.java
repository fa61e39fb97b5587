/*
 * Feeds a ViewPager with home-page banner ads that page endlessly. The constructor pads a list of
 * one or two ads to four entries. getCount reports Integer.MAX_VALUE, and instantiateItem maps
 * each pager position back onto the padded list with a modulo. Each page shows the ad image, read
 * from a file in the external cache when one exists and otherwise loaded through the shared image
 * loader, and a tap passes the ad to JumpMethod. setPrimaryItem records the page on screen so
 * getPrimaryItem can return it.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.fragment.HomeFragment;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.galreren.flutter_CloudStation.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {

	private HomeActivity context;
	private int count;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<HomeBannerBean.DataInfo> ivlist;
	private LayoutInflater inflater;
	HomeFragment fragment;
	View currentItem;
	private Bitmap bm;
	private ViewGroup.LayoutParams lp;
	 /**
	  * Number of ads actually passed in, before padding; getCount uses it so an empty list yields
	  * no pages at all.
	  */
	 private int realNum;

	public HomeAdAdapter(HomeActivity context, ArrayList<HomeBannerBean.DataInfo> ivs, HomeFragment fragment) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		//The following section deals with the ADS can not be less than three
		realNum = ivs.size();
		if (ivs.size()>=3)
		{
			//If the number of more than three pictures can be normal processing
			ivlist = ivs;
		}else{
			// Padding trace: one ad A gives [A, A, A, A]; two ads A, B give [A, B, A, B] through i
			// % 2. An empty input adds nothing and leaves ivlist empty.
			ivlist = new ArrayList<>(4);
			for (int i = 0; i < 4; i++) {
				if (i<ivs.size())
					ivlist.add(ivs.get(i));
				else if (ivs.size()==1)
					ivlist.add(ivs.get(0));
				else if (ivs.size()==2)
					ivlist.add(ivs.get(i%2));
				else if (ivs.size()==3)
					ivlist.add(ivs.get(i%3));
			}
		}

		// One view is inflated per padded entry, and the count of these views is the modulus used
		// in instantiateItem and in the click handler.
		for (int i = 0; i < ivlist.size(); i++) {
			View view = inflater.inflate(R.layout.item_home_banner, null, false);
			views.add(view);
		}
	}

	@Override
	public int getCount() {
		//Endless paging as long as there is at least one banner
		return realNum==0? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = inflater.inflate(R.layout.item_home_banner, null, false);
		final ImageView iv = (ImageView) view.findViewById(R.id.firstguide_item_iv);
		// position % views.size() folds the huge virtual position onto the padded list, so
		// position 10 with four entries shows entry 2. views.size() is not zero here, because
		// getCount returns zero when there are no ads.
		String url = BitmapUtils.checkImgUrl(ivlist.get(position % views.size()).getAdvertImgUrl());
		// The cache file is named by the MD5 of the checked URL, so the same image URL always maps
		// to the same file in the external cache directory.
		final  String imageName = MD5Utils.MD5(url);
		//得到本地File文件对象
		final File file = new File(context.getExternalCacheDir(), imageName);
		if (file.exists())
		{
				bm =  BitmapFactory.decodeFile(file.toString());
				iv.setImageBitmap(bm);
		}else{
			MyApplication.imageLoader.displayImage(url, iv, MyApplication.imgOptions);
		}

		( (ViewPager) container).addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMethod.homeSpaceBannerJumping(ivlist.get(position % views.size()), context);
			}
		});
		return view;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager drop and re-create every page on
		// notifyDataSetChanged instead of keeping the old views.
		return PagerAdapter.POSITION_NONE;
	}
	public View getPrimaryItem()
	{
		return currentItem;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Remembers the view the ViewPager treats as current, for getPrimaryItem.
		this.currentItem = (View) object;
	}
}
