/*
 * Adapts a list of image URL strings into full-size, centered image views for a Gallery, loading
 * each through the app-wide image loader with shared display options. Items can be replaced with
 * setData, which triggers a redraw. getView builds a new view on every call instead of reusing
 * convertView.
 */
package com.qualeria.culturalShanghai.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galreren.flutter_CultureCloud.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private List<String> mItems;
    private ArrayList<MyImageView> imageViews = new ArrayList<>();
    int windowWidth;
    int windowHeight;

    private final DisplayImageOptions op;

    public GalleryAdapter(Context c, ArrayList<String> items) {
        context = c;
        // A null list becomes an empty one here, but setData can still store null.
        if(items!=null){
            mItems = items;
        }else{
            mItems = new ArrayList<>();
        }

        // Both sizes fall back to 0 when no value has been saved.
        windowWidth = MyApplication.sharepref.getInt("windowWidth", 0);
        windowHeight = MyApplication.sharepref.getInt("windowHeight", 0);
        op = MyApplication.getImageOptions();
    }

    public void setData(List<String> datas)
    {
        this.mItems = datas;
        this.notifyDataSetChanged();//数据更新了要调用它
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the gallery shows nothing instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyImageView imageView = new MyImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        imageView.center(true, true);
        String item = mItems.get(position);
        if(item != null){
            MyApplication.imageLoader.displayImage(item, imageView, op);
            // The URL tag lets later code match a view to the image it shows.
            imageView.setTag(item);
            // The view was just created, so it is never already in the list: each call clears the
            // list and keeps only the latest view.
            if(!imageViews.contains(imageView)){
                imageViews.clear();
                imageViews.add(imageView);
            }
        }
        return imageView;
    }
}
