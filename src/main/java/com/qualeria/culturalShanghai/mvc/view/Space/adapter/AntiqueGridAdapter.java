/*
 * Feeds a GridView with antique cells, each loading its picture through the shared image loader
 * and showing the antique's name. setList swaps the backing list but does not redraw, so a caller
 * must call notifyDataSetChanged after it. The constructor uses setList too, so a null list
 * becomes empty on creation as well. Cells the grid hands back are reused.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.AntiqueListBean;
import com.qualeria.culturalShanghai.mvc.view.Space.AntiqueListActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Grid cells of a venue's antiques: picture and name. The item id is the list index, which
 * AntiqueListActivity uses to find the tapped antique.
 */
public class AntiqueGridAdapter extends BaseAdapter {

    AntiqueListActivity context;
    ArrayList<AntiqueListBean.DataInfo> list;
    LayoutInflater inflater;

    public AntiqueGridAdapter(AntiqueListActivity context, ArrayList<AntiqueListBean.DataInfo> list) {
        this.context = context;
        // The null check lives in setList, so the constructor and later callers handle null the
        // same way.
        setList(list);
        inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<AntiqueListBean.DataInfo> list) {
        // This keeps the given list object, not a copy, and does not notify the grid.
        this.list = list != null ? list : new ArrayList<AntiqueListBean.DataInfo>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AntiqueListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when the grid offers none to reuse.
            convertView = inflater.inflate(R.layout.item_antique_grid, null);
        }
        AntiqueListBean.DataInfo bean = list.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        nameTv.setText(bean.getAntiqueName());
        // The URL passes through checkImgUrl before the loader fetches it into this cell.
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getAntiqueImgUrl()), iv, MyApplication.imgOptions);
        return convertView;
    }
}
