package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.AreaListBean;
import com.qualeria.culturalShanghai.mvc.view.Main.AreaListActivity;

import java.util.ArrayList;

/**
 * One level of places: type 1 is the list of grade "0", types 2 and 3 the grids of grades "1" and
 * "2". The item id is the position, because the picker indexes its own list with it.
 */
public class AreaListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AreaListBean.DataInfo> list;
    private int type;

    public AreaListAdapter(AreaListActivity context, ArrayList<AreaListBean.DataInfo> list, int type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
        this.list = list != null ? list : new ArrayList<AreaListBean.DataInfo>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(type == 1 ? R.layout.item_area_list : R.layout.item_area_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(list.get(position).getPlaceName());
        return convertView;
    }

    /**
     * A null list is ignored and the current data kept.
     */
    public void setDataChange(ArrayList<AreaListBean.DataInfo> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
