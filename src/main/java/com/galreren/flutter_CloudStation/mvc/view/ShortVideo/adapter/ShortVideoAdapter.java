/*
 * Binds each VideoBean of the short-video list to a row: a blurred cover and an avatar through
 * GlideLoader, a watch count, comma-separated tags, counters, title, author, description and a
 * like icon. One bottom PopupWindow is built in the constructor and shared by every row. A row
 * whose description runs past 44 characters shows a shortened, styled text, and tapping it opens
 * the popup with that row's title and full description. The popup is anchored to the activity's
 * mMainCl view, so the adapter takes a ShortVideoActivity rather than a plain context.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galreren.flutter_CloudStation.entity.VideoBean;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.galreren.flutter_CloudStation.util.StringUtils;
import com.galreren.flutter_CloudStation.util.glide.GlideLoader;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.galreren.flutter_CultureCloud.util.LogUtil;
import com.qualeria.culturalShanghai.R;

import java.util.List;

/**
 * 描述:小视频列表adapter
 **/
public class ShortVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {


    private ShortVideoActivity mContext;
    //弹窗选择
    private final PopupWindow popwin;
    private final View popView;

    //弹窗信息
    private ImageView mPopCloseIv;
    private TextView  mPopTitleTv;
    private TextView  mPopBodyTv;

    public ShortVideoAdapter(ShortVideoActivity context, int layoutResId, @Nullable List<VideoBean> data) {
        super(layoutResId, data);
        this.mContext = context;

        popView = LayoutInflater.from(mContext).inflate(R.layout.popwin_short_info, null);
        popwin = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT, false);
        // Setting a background together with outside-touchable lets a touch outside the window
        // close the popup.
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom);

        mPopCloseIv = popView.findViewById(R.id.pop_close_iv);
        mPopTitleTv = popView.findViewById(R.id.pop_title_tv);
        mPopBodyTv  = popView.findViewById(R.id.pop_body_tv);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {

        String videoCoverUrl = item.getVideoCoverUrl();
        LogUtil.INSTANCE.makeLog("加载ITEM",helper.getAdapterPosition() + videoCoverUrl);
        ImageView cover_iv = helper.getView(R.id.cover_iv);
        GlideLoader.getInstance().initLoadImage(mContext, videoCoverUrl, cover_iv, GlideLoader.LoadOption.LOAD_BLUR);

        String organizationLogoUrl = item.getOrganizationLogoUrl();
        ImageView avatar_civ = helper.getView(R.id.avatar_civ);
        // Asks for a 75 by 75 version of the logo URL before loading it into the avatar.
        String organizationLogoUrl_ = BitmapUtils.INSTANCE.checkImgSizeUrl(organizationLogoUrl, 75, 75);
        GlideLoader.getInstance().initLoadImage(mContext, organizationLogoUrl_, avatar_civ, GlideLoader.LoadOption.LOAD_AVATAR);

        String title_ = TextUtils.isEmpty(item.getVideoTitle())?"":item.getVideoTitle();
        String organizationName_ = item.getOrganizationName();
        // A missing value or "0" yields an empty string; any other value is shown as given.
        String watchNum = StringUtils.isNotEmpty(item.getVideoHot())? ("0".equals(item.getVideoHot()))?"":
                item.getVideoHot() : "";

        // setGone with true shows the watch row. It is hidden when the count is missing or "0", so
        // "120" shows and "0" hides.
        if (StringUtils.isNotEmpty(item.getVideoHot())) {
            if(!("0".equals(item.getVideoHot()))) {
                helper.setGone(R.id.watch_num_rl, true);
                helper.setText(R.id.watch_num_tv, watchNum);
            } else {
                helper.setGone(R.id.watch_num_rl, false);
            }
        } else {
            helper.setGone(R.id.watch_num_rl, false);
        }

        TagContainerLayout tag_ll = helper.getView(R.id.tag_ll);
        // A value such as "music,dance" becomes two tags.
        String[] tags = item.getVideoTag().split(",");
        tag_ll.setTags(tags);

        String video_info_tv = TextUtils.isEmpty(item.getVideoDescribe())?"":item.getVideoDescribe();

        helper.setText(R.id.like_tv, item.getWantGoNum())
                .setText(R.id.comment_tv, item.getCommentNum())
                .setText(R.id.share_tv, item.getForwardNum())
                .setText(R.id.title_tv, title_)
                .setText(R.id.author_tv, organizationName_)
                .setText(R.id.video_info_tv, video_info_tv);

        // Descriptions of 45 or more characters are cut to their first 45 and given a
        // five-character "...详情" suffix, for a total length of 50. For example, a 60-character
        // text shows characters 0 to 44 followed by the suffix.
        if (video_info_tv.length() > 44) {

            String subStr   = video_info_tv.substring(0,45);//取前n个字符
            SpannableStringBuilder builder = new SpannableStringBuilder(subStr);
            builder.append("...详情");
            // Indices 0 to 47 cover the kept text plus the three dots, drawn at 14dp in
            // semi-transparent white.
            builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(mContext, 14)), 0, subStr.length() +3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#88ffffff")), 0, subStr.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only indices 48 and 49, the two characters after the dots, get the blue 15dp style;
            // this depends on the kept text being exactly 45 characters.
            for(int j=0;j<builder.length();j++) {

                if (j == 48 || j == 49) {

                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#467eff")), j, j+1, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(mContext, 15)), j, j+1, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            helper.setText(R.id.video_info_tv, builder);

            // The click shows the shared popup and fills it with this row's captured title and
            // full description.
            helper.getView(R.id.video_info_tv).setOnClickListener(v -> {

                //显示选择
                popwin.showAtLocation(mContext.mMainCl, Gravity.BOTTOM, 0, 0);

                mPopTitleTv.setText(title_ + "");
                mPopBodyTv.setText(video_info_tv);
            });

            // Reassigned on each bind of a long description; every version only dismisses the
            // popup.
            mPopCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popwin.dismiss();
                }
            });
        } else {

            // Cleared so a recycled view that earlier held a long description no longer opens the
            // popup.
            helper.getView(R.id.video_info_tv).setOnClickListener(null);
        }

        String ifwantGo = item.getIfwantGo();
        // Only "1" shows the selected like icon; any other value, or none, sets the normal icon,
        // which recycled rows need.
        if (!TextUtils.isEmpty(ifwantGo) && "1".equals(ifwantGo)) {

            helper.setImageResource(R.id.like_iv, R.mipmap.icon_like_s);
        } else {

            helper.setImageResource(R.id.like_iv, R.mipmap.icon_like_n);
        }
    }
}
