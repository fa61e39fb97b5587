/*
 * Shows a share panel for the ShareInfoBean passed in the intent and sends its title, text, link
 * and a thumbnail to one chosen platform through the ShareSDK one-key share UI. A platform click
 * runs showShare, which picks a thumbnail and hands it to share. share writes the thumbnail to a
 * cache file and opens the share UI. OneKeyShareCallback records a forward through addForward and,
 * for a logged-in user whose bean allows points, posts a score request whose reply in
 * loadDataSuccess closes the screen.
 */
package com.galreren.flutter_CloudStation.mvc.view.Main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.VideoForwardModel;
import com.qualeria.culturalShanghai.mvc.model.User.AddScoreShareModel;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.galreren.flutter_CultureCloud.util.LogUtil;
import com.qualeria.culturalShanghai.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseMvcActivity {
    private RelativeLayout mCancelRv;
    private RelativeLayout mWxHyRv;
    private RelativeLayout mWxPyqRv;
    private RelativeLayout mQqRv;
    private RelativeLayout mSinaRv;
    private TextView mTv1;
    private ShareInfoBean bean;

    private VideoForwardModel forwordModel;
    /**
     * Receives the share outcome and keeps the bean's points flag and link so the score request
     * can be built once the share UI reports back.
     */
    class OneKeyShareCallback implements PlatformActionListener {
        String addIntegral;
        String link;
        public OneKeyShareCallback(String addIntegral,String link){

            this.addIntegral=addIntegral;
            this.link=link;
        }
        /**
         * On success the forward is recorded, and addForward checks login itself. Points are
         * requested only when logged in and addIntegral is exactly "1"; null or any other value
         * skips them, because the constant is the receiver of equals.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.INSTANCE.makeLog("分享", "成功");
            LogUtil.INSTANCE.makeToast(ShareActivity.this,"分享成功");
            addForward(bean);
            if (MyApplication.Companion.islogin() && "1".equals(addIntegral)) {

                requestNetWorkData(addScoreModel.post(
                        MyApplication.Companion.getUserinfo().getUserId(),link), addScoreModel.TAG);
            }
        }

        /**
         * Only shows the error message; no forward or score request is sent.
         */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtil.INSTANCE.makeToast(ShareActivity.this,"分享失败:"+throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancel also requests points, but only for QQ and under the same login and "1"
            // checks as onComplete.
            if (MyApplication.Companion.islogin() && "1".equals(addIntegral)&& QQ.NAME.equals(platform.getName())) {
                //添加积分
                requestNetWorkData(addScoreModel.post(
                        MyApplication.Companion.getUserinfo().getUserId(),link), addScoreModel.TAG);
            }
            // Unlike onError, a cancel on any platform records a forward.
            addForward(bean);
            LogUtil.INSTANCE.makeLog("分享", "取消");
        }
    }

    private AddScoreShareModel addScoreModel;
    /**
     * Opts out of the base activity's default receiver, loading view and header, as do the next
     * two overrides.
     */
    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_share;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Requires the starting intent to carry a Serializable ShareInfoBean under the key "bean";
        // every later share step reads from it.
        bean = (ShareInfoBean) getIntent().getExtras().getSerializable("bean");
        mTv1 = (TextView) findViewById(R.id.tv1);
        mWxHyRv = (RelativeLayout) findViewById(R.id.wx_hy_rv);
        mWxPyqRv = (RelativeLayout) findViewById(R.id.wx_pyq_rv);
        mQqRv = (RelativeLayout) findViewById(R.id.qq_rv);
        mSinaRv = (RelativeLayout) findViewById(R.id.sina_rv);
        mCancelRv = (RelativeLayout) findViewById(R.id.cancel_rv);
        forwordModel=new VideoForwardModel();
        Log.i("分享",bean.toString());
        addScoreModel=new AddScoreShareModel();
    }

    @Override
    protected void initialized() {
        initTransparentStatusBar();
    }

    /**
     * Each platform row passes that platform's name to showShare; the cancel row closes with the
     * pop animation and sends nothing.
     */
    @Override
    protected void setListeners() {
        mCancelRv.setOnClickListener(view -> finishHasPopAnim());
        mWxHyRv.setOnClickListener(view -> showShare(ShareSDK.getPlatform(Wechat.NAME).getName()));
        mWxPyqRv.setOnClickListener(view -> showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName()));
        mQqRv.setOnClickListener(view -> showShare(ShareSDK.getPlatform(QQ.NAME).getName()));
        mSinaRv.setOnClickListener(view -> showShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName()));
    }

    /**
     * Only the score request's reply closes the screen; the forward request's reply is ignored, so
     * a share that earns no points leaves the panel open.
     */
    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (addScoreModel.TAG.equals(requestTag)) {
            finishHasPopAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishHasPopAnim();
            // Returning true consumes the back key, so the default handling does not run and the
            // pop animation is used instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Chooses the thumbnail in priority order: a bitmap already in the bean, then a non-empty
     * image URI, then the bundled app icon.
     */
    private void showShare(String platform) {
        //缩略图本地和网络都支持
        if (bean.getBitmap() != null) {
            share(bean.getBitmap(), platform);
        } else if (bean.getImageUri() != null && !"".equals(bean.getImageUri())) {
            // Glide loads asynchronously at 500 by 500 pixels and calls share from
            // onResourceReady; onLoadFailed returns false and calls nothing, so a failed load
            // opens no share UI.
            Glide.with(this).asBitmap()
                    .load(BitmapUtils.INSTANCE.checkImgUrl(bean.getImageUri()))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target,
                                                       DataSource dataSource, boolean b) {
                            share(bitmap, platform);
                            return false;
                        }
                    }).submit(500, 500);
        } else {
            share(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon_logo), platform);
        }
    }

    private void share(Bitmap bitmap, String platform) {
        // The file name is fixed, so each share writes to the same file in the external cache
        // directory.
        File file = new File(getExternalCacheDir(), "fileName" + "_shareImg");
        try {
            BitmapUtils.INSTANCE.save(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.INSTANCE.makeTestToast(ShareActivity.this, "图片保存失败");
        }
        // If no file is on disk after the save attempt, the share stops here with a test toast.
        if (!file.exists()) {
            LogUtil.INSTANCE.makeTestToast(ShareActivity.this, "图片未加载完，请稍候");
            return;
        }
        String fileFullPath = file.getPath();

        String titleUrl = bean.getLink();
        String text = bean.getDesc();
        OnekeyShare oks = new OnekeyShare();
        // A null platform leaves the platform unset on OnekeyShare.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(bean.getTitle());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImagePath(fileFullPath);
        // The same link serves as both the title link and the page URL, and is also handed to the
        // callback for the score request.
        oks.setUrl(titleUrl);

        oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(),titleUrl));
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Only when logged in, posts a forward record with the user id, share id, link and the fixed
     * values "android" and "1", then marks forwardVideo on the application's static bean; when
     * logged out it does nothing.
     */
    public void addForward(ShareInfoBean bean){
      if(MyApplication.Companion.islogin()){
          requestNetWorkData(forwordModel.post(MyApplication.Companion.getUserinfo().getUserId(),bean.getShareId(),bean.getLink(),"android","1"),forwordModel.getTAG());

          // The flag is set right after the request is queued, without waiting for its reply.
          MyApplication.Companion.getStaticBean().setForwardVideo(true);
      }
    }
}
