/*
 * Presents a share sheet with four platform buttons and a cancel action for the ShareInfoBean
 * passed in the intent. Each platform button resolves the ShareSDK platform name and calls
 * showShare, which loads the bean's image, saves it to a file in the external cache, then fills a
 * OnekeyShare with title, link, text and that local image path and shows it. OneKeyShareCallback
 * reports the outcome and, for a logged-in user whose bean has addIntegral "1", posts a score
 * request carrying the share link. The cancel button and the back key both close the screen
 * through finishHasAnim2.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.qualeria.culturalShanghai.mvc.model.User.AddScoreShareModel;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseMvcActivity {
    private CustomRippleView mCancelRv;
    private TextView mTv1;
    private ShareInfoBean bean;
    private AddScoreShareModel addScoreModel;
    private CustomRippleView mWxHyRv;
    private CustomRippleView mWxPyqRv;
    private CustomRippleView mQqRv;
    private CustomRippleView mSinaRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_share;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Every share field (title, link, description, image, score flag) comes from this bean, so
        // it must be present before any button is tapped.
        bean = (ShareInfoBean) getIntent().getExtras().getSerializable("bean");
        mTv1 = (TextView) findViewById(R.id.tv1);
        mWxHyRv = (CustomRippleView) findViewById(R.id.wx_hy_rv);
        mWxPyqRv = (CustomRippleView) findViewById(R.id.wx_pyq_rv);
        mQqRv = (CustomRippleView) findViewById(R.id.qq_rv);
        mSinaRv = (CustomRippleView) findViewById(R.id.sina_rv);
        mCancelRv = (CustomRippleView) findViewById(R.id.cancel_rv);
        // Reused by the callback for every score request made from this screen.
        addScoreModel = new AddScoreShareModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        mCancelRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });

        mWxHyRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The resolved platform name is passed on so OnekeyShare is set to that single
                // platform.
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                showShare(plat.getName());
            }
        });

        mWxPyqRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(plat.getName());
            }
        });

        mQqRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                showShare(plat.getName());
            }
        });

        mSinaRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                showShare(plat.getName());

            }
        });
    }

    /**
     * No response is acted on, including the score request's result, so the screen gives no
     * feedback for it.
     */
    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes with the same animation as the cancel button; other keys
        // follow the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishHasAnim2();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShare(final String platform) {
        // The image is requested at a 500x500 target size; the failure and cancel callbacks are
        // empty, so if the image never loads no share sheet appears and nothing is shown to the
        // user.
        MyApplication.imageLoader.loadImage(BitmapUtils.checkImgUrl(bean.getImageUri()), new ImageSize(500, 500), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Naming the file by the MD5 of the loaded image URI maps the same image to the
                // same cache file, which is overwritten on each share.
                String fileName = MD5Utils.MD5(s);
                File fPhotoFile = new File(getExternalCacheDir(), fileName);
                // A save failure is only printed; the existence check below decides whether to
                // continue, so a file left by an earlier share of the same image still passes.
                try {
                    BitmapUtils.save(bitmap, fPhotoFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!fPhotoFile.exists()) {
                    ContentUtil.makeTestToast(ShareActivity.this, "图片未加载完，请稍候");
                } else {
                    // The link is used both as the title link and as the share URL.
                    final String bmpath = fPhotoFile.getPath();
                    final String shareurl = bean.getLink();
                    final String content = bean.getDesc();
                    OnekeyShare oks = new OnekeyShare();
                    if (platform != null) {
                        oks.setPlatform(platform);
                    }
                    oks.disableSSOWhenAuthorize();
                    oks.setTitle(bean.getTitle());
                    // titleUrl是标题的网络链接
                    oks.setTitleUrl(shareurl);
                    // text是分享文本
                    oks.setText(content);
                    // imagePath是图片的本地路径
                    oks.setImagePath(bmpath);
                    oks.setUrl(shareurl);
                    // The score flag and link are captured now, so the callback works from the
                    // values in effect when the sheet opened.
                    oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(), shareurl));
                    // 启动分享GUI
                    oks.show(ShareActivity.this);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }


        });
    }

    /**
     * Receives the share outcome from ShareSDK and holds the score flag ("1" enables scoring) and
     * the link sent with a score request.
     */
    class OneKeyShareCallback implements PlatformActionListener {
        String addIntegral;
        String link;

        public OneKeyShareCallback(String addIntegral, String link) {
            super();
            this.addIntegral = addIntegral;
            this.link = link;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ContentUtil.makeLog("分享", "成功");
            ContentUtil.makeToast(ShareActivity.this, "分享成功");
            // Scoring needs both a logged-in user and the flag "1"; the request posts the user id
            // with the shared link.
            if (MyApplication.islogin() && "1".equals(addIntegral)) {
                requestNetWorkData(addScoreModel.post(MyApplication.getUserinfo().getUserId(), link), addScoreModel.TAG);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The toast appends the throwable's message to the failure text.
            ContentUtil.makeToast(ShareActivity.this,"分享失败:"+throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled share is also scored, but only when the platform is QQ and the same
            // login and flag conditions hold; other platforms' cancels are only logged.
            if (MyApplication.islogin() && "1".equals(addIntegral)) {
                if (QQ.NAME.equals(platform.getName())) {
                    requestNetWorkData(addScoreModel.post(MyApplication.getUserinfo().getUserId(), link), addScoreModel.TAG);
                }
            }
            ContentUtil.makeLog("分享", "取消");
        }
    }
}
