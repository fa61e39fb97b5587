/*
 * Binds event entries to list rows, each with a cover image, name, time and place, booking badge,
 * price text, up to three tags and, on every third row, an optional banner. Row heights come from
 * the window width stored in shared preferences, so cover and banner keep the 3:2 and 3:1 shapes
 * of the image sizes requested. Binding row 0 publishes its grid container in the public fields
 * `gv` and `gvRl` and asks the fragment to load sub-tag data. Tapping a row stores its image in
 * `iv` and asks the fragment for detail data. In calendar mode, with a logged-in user, a collect
 * button posts collect or cancel requests through the activity.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.API.EventMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomGridView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.BannerEventBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectModel;
import com.qualeria.culturalShanghai.mvc.view.Event.fragment.EventFragment;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

    /**
     * Neither list is ever null: the constructor and setDataChange swap a null argument for an
     * empty list, so getCount and the banner checks need no null test.
     */
    ArrayList<EventListBean.DataInfo> list = new ArrayList<>();
    ArrayList<BannerEventBean.DataInfo.BannerInfo> bannerlist = new ArrayList<>();
    BaseMvcActivity context;
    LayoutInflater inflater;
    /**
     * Assigned only when row 0 is bound, so it is null until then and refers to whichever view
     * last bound position 0.
     */
    public CustomGridView gv;
    public RelativeLayout gvRl;
    /**
     * Set to the tapped row's cover image just before the detail request is sent.
     */
    public ImageView iv;
    /**
     * When true, the collect button is styled and wired for logged-in users; it stays false unless
     * set from outside.
     */
    public boolean isCalendar = false;
    EventFragment fragment;
    /**
     * 屏幕宽度
     **/
    private final int winWidth;

    public EventListAdapter(BaseMvcActivity context, ArrayList<EventListBean.DataInfo> list, ArrayList<BannerEventBean.DataInfo.BannerInfo> bannerlist, EventFragment fragment) {
        if (list != null) {
            this.list = list;
        } else
            this.list = new ArrayList<EventListBean.DataInfo>();

        if (bannerlist != null) {
            this.bannerlist = bannerlist;
        } else
            this.bannerlist = new ArrayList<>();

        this.fragment = fragment;

        this.context = context;
        inflater = LayoutInflater.from(context);
        // Falls back to 1080 when no "windowWidth" value has been stored.
        winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EventListBean.DataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventListBean.DataInfo bean = list.get(position);

        final MyViewHolder vh;
        // The holder is kept under the R.id.tag_first key, so a recycled view gets its child
        // lookups back without calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_list, null);
            vh = new MyViewHolder(convertView);
            convertView.setTag(R.id.tag_first, vh);
        } else {
            vh = (MyViewHolder) convertView.getTag(R.id.tag_first);
        }

        //处理图片
        String url = BitmapUtils.checkImgSizeUrl(bean.getActivityIconUrl(), 750, 500);
        ViewGroup.LayoutParams lp = vh.mainRl.getLayoutParams();
        // Two thirds of the width gives a 3:2 box that matches the 750x500 image requested above;
        // a 1080 width gives 720.
        lp.height = winWidth * 2 / 3;
        vh.mainRl.setLayoutParams(lp);
        MyApplication.imageLoader.displayImage(url, vh.mainIv, MyApplication.imgOptions);

        //GridView处理
        if (position == 0) {
            gv = vh.gv;
            gvRl = vh.gvRl;
            if (fragment != null)
                fragment.requestNetWorkData(fragment.eventSubTagModel.post(), fragment.eventSubTagModel.TAG);
        } else
            vh.gvRl.setVisibility(View.GONE);

        //名字
        vh.nameTv.setText(bean.getActivityName());

        //时间和地点
        //判断时间类型 暂时分两种 开始时间结束时间不同 和 相同
        if (bean.getActivityStartTime() != null && !bean.getActivityStartTime().equals(bean.getActivityEndTime())) {
            vh.timeTv.setText(bean.getActivityStartTime() + " ~ " + bean.getActivityEndTime() + " | " + bean.getActivityLocationName());
        } else {
            // When the start is null or equals the end, both parts are shown only if
            // MyUtil.isNotEmpty holds for both values. Otherwise only the location is shown.
            if (MyUtil.isNotEmpty(bean.getActivityLocationName()) && MyUtil.isNotEmpty(bean.getActivityStartTime())) {
                vh.timeTv.setText(bean.getActivityStartTime() + " | " + bean.getActivityLocationName());
            } else {
                vh.timeTv.setText(bean.getActivityLocationName());
            }
        }

        //预约类型 秒or订
        if ("2".equals(bean.getActivityIsReservation())) {
            if ("1".equals(bean.getSpikeType())) {
                vh.typeIv.setImageResource(R.mipmap.icon_miao);
            } else {
                vh.typeIv.setImageResource(R.mipmap.icon_ding);
            }
        } else {
            vh.typeIv.setImageBitmap(null);
        }

        //价格处理
        vh.isFreeTv.setText(EventMethod.checkEventPrice(bean.getActivityIsFree(), bean.getPriceType(), bean.getActivityPrice(), bean.getActivityPayPrice()));

        // Hiding all three tags first stops a recycled row from showing tags left over from its
        // last item.
        vh.tagTv1.setVisibility(View.GONE);
        vh.tagTv2.setVisibility(View.GONE);
        vh.tagTv3.setVisibility(View.GONE);
        // The main tag goes first, then the sub tags in order; only the first three are shown.
        // With a main tag and four sub tags, the row shows the main tag and the first two sub
        // tags.
        ArrayList<String> tagArray = new ArrayList<>();
        //大标签
        if (MyUtil.isNotEmpty(bean.getTagName())) {
            tagArray.add(bean.getTagName());
        }
        //子标签
        if (bean.getSubList() != null) {
            for (EventListBean.DataInfo.tagInfo tagName : bean.getSubList()) {
                tagArray.add(tagName.getTagName());
            }
        }
        if (tagArray.size() > 0) {
            vh.tagTv1.setVisibility(View.VISIBLE);
            vh.tagTv1.setText(tagArray.get(0));
        }
        if (tagArray.size() > 1) {
            vh.tagTv2.setVisibility(View.VISIBLE);
            vh.tagTv2.setText(tagArray.get(1));
        }
        if (tagArray.size() > 2) {
            vh.tagTv3.setVisibility(View.VISIBLE);
            vh.tagTv3.setText(tagArray.get(2));
        }

        //设置Banner
        vh.bannerIv.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp1 = vh.bannerIv.getLayoutParams();
        // One third of the width gives a 3:1 strip that matches the 750x250 banner request; a 1080
        // width gives 360.
        lp1.height = winWidth * 1 / 3;
        vh.bannerIv.setLayoutParams(lp1);
        // Banners go on positions 2, 5, 8 and so on, at banner index position/3. With one banner,
        // position 2 shows index 0; position 5 needs index 1 and stays hidden.
        if (bannerlist.size() > 0 && (position % 3) == 2) {
            if (bannerlist.size() > position / 3) {
                vh.bannerIv.setVisibility(View.VISIBLE);
                String bannerUrl = BitmapUtils.checkImgSizeUrl(bannerlist.get(position / 3).getAdvertImgUrl(), 750, 250);
                MyApplication.imageLoader.displayImage(bannerUrl, vh.bannerIv, MyApplication.imgOptions);

                vh.bannerIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NativeWebViewActivity.class);
                        // The banner list is read when the banner is tapped, so a list swapped in
                        // by setDataChange after binding decides which link opens.
                        intent.putExtra("url", bannerlist.get(position / 3).getAdvertUrl());
                        context.startActivityHasAnim(intent);
                    }
                });
            }
        }

        //点击详情
        if (fragment != null)
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = MyApplication.sharepref.getString("userid", "");
                    iv = vh.mainIv;
                    String aid = bean.getActivityId();
                    fragment.requestNetWorkData(fragment.eventDetailModel.post(aid, uid), fragment.eventDetailModel.TAG);
                }
            });
        //控制日历收藏按钮显示
        if (isCalendar)
            if (MyApplication.islogin()) {
                vh.collectIv.setVisibility(View.VISIBLE);
                if ("1".equals(bean.getActivityIsCollect())) {
                    vh.collectIv.setImageResource(R.mipmap.collection_press_new);
                } else {
                    vh.collectIv.setImageResource(R.mipmap.collection_new);
                }
                vh.collectIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = MyApplication.getUserinfo().getUserId();
                        // A collect flag of "1" means the event is already collected, so a tap
                        // sends the cancel request; any other value sends the collect request. The
                        // icon changes only on a later bind.
                        if ("1".equals(bean.getActivityIsCollect()))//取消收藏
                        {
                            context.requestNetWorkData(new CollectCancelModel().post(uid, bean.getActivityId()), new CollectCancelModel().TAG);
                        } else //收藏
                        {
                            context.requestNetWorkData(new CollectModel().post(uid, bean.getActivityId()), new CollectModel().TAG);
                        }
                    }
                });
            }
        return convertView;
    }

    /**
     * Replaces both lists, turning null into empty as the constructor does, then makes the list
     * view rebind its rows.
     */
    public void setDataChange(ArrayList<EventListBean.DataInfo> list, ArrayList<BannerEventBean.DataInfo.BannerInfo> bannerlist) {
        if (list != null) {
            this.list = list;
        } else
            this.list = new ArrayList<EventListBean.DataInfo>();

        if (bannerlist != null) {
            this.bannerlist = bannerlist;
        } else
            this.bannerlist = new ArrayList<>();

        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused whenever the view is
     * recycled.
     */
    class MyViewHolder {
        public CustomGridView gv;
        public ImageView mainIv;
        public RelativeLayout mainRl;
        public RelativeLayout gvRl;
        public ImageView typeIv;
        public TextView timeTv;
        public TextView isFreeTv;
        public TextView nameTv;
        public TextView tagTv1;
        public TextView tagTv2;
        public TextView tagTv3;
        public ImageView collectIv;//收藏按钮
        public ImageView bannerIv;

        public MyViewHolder(View view) {
            mainRl = (RelativeLayout) view.findViewById(R.id.main_rl);
            gvRl = (RelativeLayout) view.findViewById(R.id.gv_rl);
            mainIv = (ImageView) view.findViewById(R.id.main_iv);
            typeIv = (ImageView) view.findViewById(R.id.type_iv);
            isFreeTv = (TextView) view.findViewById(R.id.isfree_tv);
            tagTv1 = (TextView) view.findViewById(R.id.tag1_tv);
            tagTv2 = (TextView) view.findViewById(R.id.tag2_tv);
            tagTv3 = (TextView) view.findViewById(R.id.tag3_tv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            gv = (CustomGridView) view.findViewById(R.id.grid_view);
            bannerIv = (ImageView) view.findViewById(R.id.banner_iv);
            collectIv = (ImageView) view.findViewById(R.id.collect_iv);
        }
    }
}
