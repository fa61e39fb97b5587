/*
 * Binds each comment on a short video to a row showing the nickname, the time formatted as
 * yyyy.MM.dd HH:mm, the text and the avatar. When a user is logged in and the comment's user id
 * equals that user's id, the text gets a yellow background. Every other case gets the gray one.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.galreren.flutter_CloudStation.util.DateUtils;
import com.galreren.flutter_CloudStation.util.glide.GlideLoader;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 描述:小视频评论adapter
 **/
public class ShortVideoCommentsAdapter extends BaseQuickAdapter<CommentBean.DataInfo, BaseViewHolder> {

    private Context mContext;
    public ShortVideoCommentsAdapter(Context context, int layoutResId, @Nullable List<CommentBean.DataInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.DataInfo item) {

        helper.setText(R.id.nickname_tv, item.getCommentUserNickName())
                .setText(R.id.time_tv, DateUtils.formatDisplayTime(item.getCommentTime(),"yyyy.MM.dd HH:mm"))
                .setText(R.id.content_tv, item.getCommentRemark());

        // Every branch sets the background so a recycled row never keeps the highlight from an
        // earlier comment.
        if (MyApplication.Companion.islogin()) {
            if (MyApplication.Companion.getUserinfo().getUserId().equals(item.getCommentUserId())) {

                helper.setBackgroundRes(R.id.content_tv, R.drawable.corner_yellow_16dp_bg);
            } else {

                helper.setBackgroundRes(R.id.content_tv, R.drawable.corner_comment_gray_bg);
            }
        } else {

            helper.setBackgroundRes(R.id.content_tv, R.drawable.corner_comment_gray_bg);
        }

        CircleImageView avatar_civ  = helper.getView(R.id.avatar_civ);
        String img_url = item.getUserHeadImgUrl();
        // Requests a 76 by 76 version of the avatar URL before GlideLoader loads it into the
        // circular image.
        String img_url_ = BitmapUtils.INSTANCE.checkImgSizeUrl(img_url, 76, 76);
        GlideLoader.getInstance().initLoadImage(mContext, img_url_, avatar_civ, GlideLoader.LoadOption.LOAD_AVATAR);
    }
}
