/*
 * Binds comment records to ListView rows. Each row shows the commenter's avatar, name, time and
 * text, an optional image grid, and, when present, the first reply with its own image grid. Rows
 * reuse a ViewHolder stored on the view under the R.id.tag_first key, so getView rebinds every
 * field on each call. Image lists are parsed from delimited url strings and handed to a new
 * CommentGvAdapter for each grid. The owning activity swaps or extends the data and calls
 * setDataChanged to redraw.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.uiview.UIImageView;

public class CommentAdapter extends BaseAdapter {
    private int windowWidth;
    LayoutInflater inflater;
    ArrayList<CommentBean.DataInfo> list=new ArrayList<>();
private BaseMvcActivity context;
     ListView lv;

    /**
     * A null list becomes an empty one so getCount never dereferences null. A non-null list is
     * kept by reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    public CommentAdapter(BaseMvcActivity context, ArrayList<CommentBean.DataInfo> list, ListView lv) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        if(list!=null) {
            this.list = list;
        }
        else{
            this.list=new ArrayList<>();
        }
        this.lv=lv;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the positions.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder vh;
            if (view == null) {
                view = inflater.inflate(R.layout.item_event_commend, null);
                vh = new ViewHolder(view);
                // Stored under a resource key rather than the plain tag, which leaves setTag free
                // for other use.
                view.setTag(R.id.tag_first, vh);
            } else {
                vh = (ViewHolder) view.getTag(R.id.tag_first);
            }

            // The top row hides its divider and every other row shows it; both branches are needed
            // because rows are recycled.
            if(position==0){
                vh.lineRl.setVisibility(View.GONE);
            }
            else {
                vh.lineRl.setVisibility(View.VISIBLE);
            }

             CommentBean.DataInfo bean=list.get(position);
            vh.nameTv.setText(bean.getCommentUserNickName());
            // The avatar url is requested at 75 by 75 through checkImgSizeUrl.
            String url = BitmapUtils.checkImgSizeUrl(bean.getUserHeadImgUrl(), 75, 75);
            vh.mainIv.setTag(url);
            // The placeholder is set before the async load so that a recycled row does not briefly
            // show the previous user's avatar.
            vh.mainIv.setImageResource(R.mipmap.default_head);
            MyApplication.imageLoader.displayImage(url, vh.mainIv, MyApplication.headImgOptions);
            vh.contentTv.setText(""+bean.getCommentRemark());
            vh.timeTv.setText(bean.getCommentTime());
            if(MyUtil.isNotEmpty(bean.getCommentImgUrl())){
                // Semicolons and commas are both accepted as separators, so "a.jpg;b.jpg,c.jpg"
                // yields three urls. The copy into an ArrayList is needed because Arrays.asList
                // returns a fixed-size List and the grid adapter takes an ArrayList.
                List<String> pics=Arrays.asList(bean.getCommentImgUrl().replaceAll(";",",").split(","));
                ArrayList<String> urls=new ArrayList<>(pics);

                vh.gv.setVisibility(View.VISIBLE);

                // 110 is the margin the grid adapter subtracts from the screen width before
                // dividing it into three columns.
                CommentGvAdapter gvadapter = new CommentGvAdapter(context, urls, vh.gv,110);
                vh.gv.setAdapter(gvadapter);
            }
            else{
                // Hidden explicitly because a recycled row may still show the previous comment's
                // grid.
                vh.gv.setVisibility(View.GONE);
            }
            // Only the first reply is displayed, and the reply block and its divider are shown or
            // hidden together.
            if(bean.getCommentReplyList()!=null&&bean.getCommentReplyList().size()>0){
                vh.replyRl.setVisibility(View.VISIBLE);
                vh.replylineRl.setVisibility(View.VISIBLE);
                // The element is cast to ReplyInfo, so the reply list must hold that type.
                CommentBean.DataInfo.ReplyInfo replyInfo=(CommentBean.DataInfo.ReplyInfo) bean.getCommentReplyList().get(0);
                vh.replynameTv.setText(""+replyInfo.getSysUserName());
                vh.replycontentTv.setText(""+replyInfo.getReplyContent());
                if(MyUtil.isNotEmpty(replyInfo.getReplyImg())){
                    // Reply images follow the same separator rules as comment images.
                    List<String> replypics=Arrays.asList(replyInfo.getReplyImg().replaceAll(";",",").split(","));
                    ArrayList<String> replyurls=new ArrayList<>(replypics);
                    vh.replygv.setVisibility(View.VISIBLE);

                    CommentGvAdapter replygvadapter = new CommentGvAdapter(context, replyurls, vh.replygv,110);
                    vh.replygv.setAdapter(replygvadapter);
                }
                else{
                    vh.replygv.setVisibility(View.GONE);
                }
            }
            else{
                vh.replyRl.setVisibility(View.GONE);
                vh.replylineRl.setVisibility(View.GONE);
            }
        return view;


    }

    /**
     * Replaces the backing list by reference and redraws; null falls back to an empty list, as in
     * the constructor.
     */
    public void setDataChanged(ArrayList<CommentBean.DataInfo>list){
        if(list!=null)
            this.list=list;
        else
            this.list=new ArrayList<>();
        this.notifyDataSetChanged();
    }
    private void setGridView(GridView gv) {
   }
    private class ViewHolder {
        public UIImageView mainIv;
        public RelativeLayout lineRl;
        public TextView titleTv,nameTv,timeTv,contentTv,replynameTv,replycontentTv;
        public RelativeLayout replyRl,replylineRl;
        public GridView gv,replygv;

        public ViewHolder(View view) {
            mainIv =(UIImageView) view.findViewById(R.id.main_iv);
            lineRl =(RelativeLayout) view.findViewById(R.id.line_rl);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            gv = (GridView) view.findViewById(R.id.grid_view);
            replygv= (GridView) view.findViewById(R.id.reply_grid_view);
            replynameTv=(TextView)view.findViewById(R.id.reply_name_tv);
            replycontentTv=(TextView)view.findViewById(R.id.reply_content_tv);
            replyRl=(RelativeLayout)view.findViewById(R.id.reply_rl);
            replylineRl =(RelativeLayout) view.findViewById(R.id.line_rl2);
        }
    }

}
