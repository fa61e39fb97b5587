/*
 * Pages through a list of drawable resource ids, creating a new full-screen ImageView whenever the
 * pager asks for a page and removing it when the pager releases it. The created view is itself the
 * page key, which isViewFromObject compares by identity. Only the last page's image gets a click
 * listener, and that listener calls start() on the owning NovicePageActivity.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.mvc.view.Main.NovicePageActivity;

import java.util.List;

/**
 * One full-screen guide image per page. A tap on the last page leaves the guide for the home
 * screen.
 */
public class NoviceAdapter extends PagerAdapter {
    private NovicePageActivity context;
    private List<Integer> pics;

    public NoviceAdapter(NovicePageActivity context, List<Integer> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so an identity check is enough to match a
        // view with its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(pics.get(position));
        // With 4 pictures only position 3 gets the listener; earlier pages ignore taps.
        if (position == pics.size() - 1) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.start();
                }
            });
        }
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
