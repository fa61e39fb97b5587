/*
 * Shows up to three home-square posts in a list. Each row has the post's first image and an
 * image-count badge, the author's avatar and name, a line of publish time and activity text cut
 * from the post's HTML, and a title. The activity text comes from replacing every HTML tag with a
 * comma and splitting on commas. Its first piece follows the formatted time, and its second is
 * shown on its own line in yellow. Tapping a row calls JumpMethod.homeSquareListJump with the
 * post's type, ext2, ext3 and outId. setDataChange replaces the list, mapping null to empty, and
 * refreshes.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.HomeSquareBean;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.galreren.flutter_CloudStation.util.DateUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import me.drakeet.uiview.UIImageView;

public class HomeSquareAdapter extends BaseAdapter {
    BaseMvcActivity context;
    LayoutInflater inflater;
    ArrayList<HomeSquareBean> list;
    /**
     * Row view fields are overwritten on each getView call and only refer to the row built last.
     */
    private TextView mSquareListTitleTv;
    private RelativeLayout mSquareListImgnumRl;
    private TextView mSquareListImgnumTv;
    private ImageView mSquareListIv;
    private UIImageView mSquareListHeadUiv;
    private TextView mSquareListNameTv;
    private TextView mSquareListDowhatTv;
    private TextView mSquareListDowhatTv2;

    private RelativeLayout mSquareLineRl;
    private RelativeLayout mSquareListImgrl;

    public HomeSquareAdapter(BaseMvcActivity context, ArrayList<HomeSquareBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // At most three rows are shown, whatever the list size.
        return list.size() <= 3 ? list.size() : 3;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View  view = inflater.inflate(R.layout.item_home_square, null);
        final HomeSquareBean bean = list.get(position);

        mSquareLineRl = (RelativeLayout) view.findViewById(R.id.square_line_rl);
        mSquareListImgrl = (RelativeLayout) view.findViewById(R.id.square_list_imgrl);
        mSquareListIv = (ImageView) view.findViewById(R.id.square_list_iv);
        mSquareListImgnumRl = (RelativeLayout) view.findViewById(R.id.square_list_imgnum_rl);
        mSquareListImgnumTv = (TextView) view.findViewById(R.id.square_list_imgnum_tv);
        mSquareListHeadUiv = (UIImageView) view.findViewById(R.id.square_list_head_uiv);
        mSquareListNameTv = (TextView) view.findViewById(R.id.square_list_name_tv);
        mSquareListDowhatTv = (TextView) view.findViewById(R.id.square_list_dowhat_tv);
        mSquareListDowhatTv2 = (TextView) view.findViewById(R.id.square_list_dowhat_tv2);
        mSquareListTitleTv = (TextView) view.findViewById(R.id.square_list_title_tv);

        // ext0 holds image URLs separated by semicolons. The first is shown, and with two or more
        // the badge shows the total: "a.jpg;b.jpg;c.jpg" shows a.jpg with badge 3.
        String[] urls = bean.getExt0().split(";");
        if (urls.length>0)
        {
            MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(urls[0]),mSquareListIv, MyApplication.imgOptions);
        }
        if (urls.length>1)
        {
            mSquareListImgnumRl.setVisibility(View.VISIBLE);
            mSquareListImgnumTv.setText(""+urls.length);
        }

        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getHeadUrl()), mSquareListHeadUiv, MyApplication.imgOptions);

        mSquareListNameTv.setText(""+bean.getUserName());

        //正则表达式 除去html标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        // Example: "joined <b>Concert</b>" becomes "joined ,Concert," and splits into ["joined ",
        // "Concert"], because split drops trailing empty pieces.
        String dowhat[] = p_html.matcher(bean.getContextDec()).replaceAll(",").split(",");

        StringBuilder builder = new StringBuilder();
        // The publish time is formatted only when MyUtil.isNotEmpty accepts it, and the first text
        // piece is appended right after it with no separator.
        if (MyUtil.isNotEmpty(bean.getPublishTime())) {
            builder.append(DateUtils.formatDisplayTime(bean.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (dowhat.length>0)
        {
            builder.append(dowhat[0]);
        }
        mSquareListDowhatTv.setText(builder.toString());
        if (dowhat.length>1)
        {
            mSquareListDowhatTv2.setText(dowhat[1]);
            // Only the second piece is recoloured; with a single piece, the second line keeps its
            // layout text and colour.
            mSquareListDowhatTv2.setTextColor(context.getResources().getColor(R.color.google_yellow_dark));
        }

        mSquareListTitleTv.setText(bean.getExt1());
        mSquareListNameTv.setText(bean.getUserName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final, so the listener opens the post this row was built for.
                JumpMethod.homeSquareListJump(bean.getType(),bean.getExt2(),bean.getExt3(),bean.getOutId(),context);
            }
        });

        return view;
    }

    public void setDataChange(ArrayList<HomeSquareBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
