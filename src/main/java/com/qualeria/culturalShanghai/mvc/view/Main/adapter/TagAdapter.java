package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Supplies the tab titles of a TabLayout through its pager. The pagers using it are never shown,
 * so the pages themselves are empty fragments; only the count and the titles matter.
 */
public class TagAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mTitles;

    public TagAdapter(FragmentManager fm, ArrayList<String> titles, Context context) {
        super(fm);
        mTitles = titles != null ? titles : new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Takes the new titles; the TabLayout bound to the pager rebuilds its tabs from them.
     */
    public void setDataChanged(ArrayList<String> titles) {
        mTitles = titles != null ? titles : new ArrayList<String>();
        notifyDataSetChanged();
    }
}
