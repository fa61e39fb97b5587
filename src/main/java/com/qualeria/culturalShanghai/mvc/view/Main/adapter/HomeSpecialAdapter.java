/*
 * Lays out home-page topic entries four to a ViewPager page. Each slot shows an image and a title
 * and opens its entry through JumpMethod when its ripple completes. getCount turns the list size
 * into a page count. instantiateItem fills the slots from list indexes position*4 to position*4+3
 * and leaves slots past the end of the list as laid out. A null list becomes empty, which still
 * yields one page with no slots filled. setPrimaryItem records the visible page so getPrimaryItem
 * can return it.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.fragment.HomeFragment;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 专题
 */
public class HomeSpecialAdapter extends PagerAdapter {

	private HomeActivity context;
	private int count;
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Never null after the constructor; instantiateItem reads page contents from it by index.
	 */
	private ArrayList<HomeBannerBean.DataInfo> list;
	private LayoutInflater inflater;
	HomeFragment fragment;
	View currentItem;
	private Bitmap bm;
	private ViewGroup.LayoutParams lp;

	public HomeSpecialAdapter(HomeActivity context,
							  ArrayList<HomeBannerBean.DataInfo> list,
							  HomeFragment fragment) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<>();
		}
		for (int i = 0; i < this.list.size(); i++) {
			View view = inflater.inflate(R.layout.item_home_special, null, false);
			views.add(view);
		}
	}

	@Override
	public int getCount() {
		// Ceiling of size / 4, with a floor of one page. From 0 to 3 entries give 1 page and 8
		// give 2. 9 give 9 / 4 = 2, plus 1 for the remainder, so 3.
		return list.size() < 4 ? 1 : list.size() % 4 == 0 ? list.size() / 4
				: list.size() / 4 + 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_home_special, null, false);
		ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
		ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
		ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
		ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);

		// Taps are handled by the ripple views' completion listeners, so a jump fires when a
		// ripple reports completion rather than on the raw click.
		CustomRippleView rv1 = (CustomRippleView) view.findViewById(R.id.rv1);
		CustomRippleView rv2 = (CustomRippleView) view.findViewById(R.id.rv2);
		CustomRippleView rv3 = (CustomRippleView) view.findViewById(R.id.rv3);
		CustomRippleView rv4 = (CustomRippleView) view.findViewById(R.id.rv4);

		//Fill up to four slots for this page
		if (list.size() >= position * 4 + 1) {
			// Slot k (0 to 3) is filled only when the list holds at least position*4+k+1 entries.
			// With 9 entries, page 2 fills slot 0 with entry 8 and leaves slots 1 to 3 untouched.
			final HomeBannerBean.DataInfo bean = list.get(position * 4);
			String url= BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(url, iv1, MyApplication.imgOptions);
			tv1.setText(""+bean.getAdvertTitle());
			rv1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					// bean is final and captured separately in each slot, so each ripple opens its
					// own entry.
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		if (list.size() >= position * 4 + 2) {
			final HomeBannerBean.DataInfo bean = list.get(position * 4+1);
			String url= BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(url, iv2, MyApplication.imgOptions);
			tv2.setText(""+bean.getAdvertTitle());
			rv2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		if (list.size() >= position * 4 + 3) {
			final HomeBannerBean.DataInfo bean = list.get(position * 4+2);
			String url= BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(url, iv3, MyApplication.imgOptions);
			tv3.setText(""+bean.getAdvertTitle());
			rv3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		if (list.size() >= position * 4 + 4) {
			final HomeBannerBean.DataInfo bean = list.get(position * 4+3);
			String url= BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(url, iv4, MyApplication.imgOptions);
			tv4.setText(""+bean.getAdvertTitle());
			rv4.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so slot contents
		// follow the current list.
		return PagerAdapter.POSITION_NONE;
	}

	public View getPrimaryItem() {
		return currentItem;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Keeps the view the ViewPager reports as current, which getPrimaryItem returns.
		this.currentItem = (View) object;
	}
}
