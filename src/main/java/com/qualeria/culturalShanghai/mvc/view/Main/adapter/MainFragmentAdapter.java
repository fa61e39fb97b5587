package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qualeria.culturalShanghai.base.BaseFragment;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;

import java.util.ArrayList;

/**
 * The five tab pages of HomeActivity, in list order. FragmentPagerAdapter tells each page through
 * setUserVisibleHint when it becomes the shown one, which starts the pages' first loads.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, HomeActivity activity, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
