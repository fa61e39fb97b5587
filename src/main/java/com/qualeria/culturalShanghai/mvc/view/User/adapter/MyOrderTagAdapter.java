/*
 * Supplies page titles to a FragmentStatePagerAdapter and builds the custom view for each tab.
 * getCount and getPageTitle both read the title list passed in. getTabView inflates or refreshes a
 * tab, picking a pressed or plain icon for positions 0 to 3 and a highlight colour from issel.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

import java.util.List;

public class MyOrderTagAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private Context context;

    public MyOrderTagAdapter(FragmentManager fm, List<String> titles, Context context) {
        super(fm);
        mTitles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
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
     * Reuses the given view when it is not null, otherwise inflates one. size goes to setTextSize,
     * which takes scaled pixels by default.
     */
    public View getTabView(View view, int position, int size, boolean issel) {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_list_tab, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        tv.setText(mTitles.get(position));
        tv.setTextSize(size);
        // A selected tab gets the pressed icon and colorPrimary text; an unselected one gets the
        // plain icon and text_normal.
        if (issel) {
            switch (position) {
                case 0:
                    iv.setImageResource(R.mipmap.examine_press);
                    break;
                case 1:
                    iv.setImageResource(R.mipmap.pay_on);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.join_press);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.history_press);
                    break;
                // Positions after 3 keep whatever icon the view already has.
                default:
                    break;
            }
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            switch (position) {
                case 0:
                    iv.setImageResource(R.mipmap.examine);
                    break;
                case 1:
                    iv.setImageResource(R.mipmap.pay_off);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.join);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.history);
                    break;
                default:
                    break;
            }
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }
        return view;
    }


}
