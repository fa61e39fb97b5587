/*
 * Shows a list of image urls as square thumbnails in a three-column grid and opens a full picture
 * viewer on tap. The constructor fixes the image loading options and reads the screen width once.
 * getView sizes each cell from that width and the margin passed in, loads a 300 by 300 thumbnail,
 * and attaches a touch handler. On release, the handler converts every url with checkImgUrl and
 * starts PictureViewFra with the whole list and the tapped position.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.GigPicView.PictureViewFra;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class CommentGvAdapter extends BaseAdapter {

    LayoutInflater inflater;
    BaseMvcActivity context;
    ArrayList<String> list;
    private Bitmap bm;
    private ViewGroup.LayoutParams lp;
    int winWidth;
    int marginNum;
    /**
     * Reused buffer for the viewer's url list, refilled on each tap.
     */
    private ArrayList<String>bigIvList=new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public CommentGvAdapter(BaseMvcActivity context, ArrayList<String> list, GridView gv, int marginNum) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        if(list!=null){
            this.list=list;
        }
        else{
            this.list=new ArrayList<>();
        }
        this.marginNum=marginNum;

        // The same placeholder covers loading, an empty url and failure. RGB_565 uses two bytes
        // per pixel instead of four, and IN_SAMPLE_INT decodes with integer subsampling.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.app_default_image)
                .showImageForEmptyUri(R.mipmap.app_default_image)
                .showImageOnFail(R.mipmap.app_default_image).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        // Falls back to 1080 when no "windowWidth" is stored.
        winWidth= MyApplication.sharepref.getInt("windowWidth",1080);

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new cell is inflated on every call, and the passed-in view is not reused.
        view=inflater.inflate(R.layout.item_comment_gv, null);
        String url=list.get(position);
        ImageView iv= (ImageView) view.findViewById(R.id.iv);
        lp=iv.getLayoutParams();
            // Cell side = (screen width - margin in px) / 3. With a width of 1080 and dip2px
            // returning 330, each cell is 250 px square.
            lp.height=lp.width=(winWidth-
                    BitmapUtils.dip2px(context,marginNum)) / 3;
        iv.setLayoutParams(lp);
        imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(url, 300, 300), iv, options);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
               if(MotionEvent.ACTION_UP==motionEvent.getAction()){
                   ContentUtil.makeLog("点击",""+position);
                   if(list.size()>0){

                       // Clearing before addAll keeps repeated taps from stacking urls.
                       bigIvList.clear();
                       bigIvList.addAll(list);
                       for(int i=0;i<bigIvList.size();i++){
                           String url= BitmapUtils.checkImgUrl(list.get(i));
                           bigIvList.set(i,url);
                       }
                       Intent intent=new Intent(context,PictureViewFra.class);
                       intent.putExtra("ImgList",bigIvList);
                       intent.putExtra("position",position);
                       context.startActivityHasAnim3(intent);
                   }
               }
                // Returning true for every event, ACTION_DOWN included, keeps the gesture with
                // this view, so its ACTION_UP arrives here.
                return true;

            }
        });


        return view;
    }

    /**
     * Swaps the backing list by reference and redraws.
     */
    public void notifyDateChange(ArrayList<String>list){
        this.list=list;
        this.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // android.database.Observable throws IllegalArgumentException on a null observer, so a
        // null observer is ignored here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
