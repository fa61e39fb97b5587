/*
 * Runs a vertically paged short-video feed in which one TXVodPlayer is moved onto whichever
 * RecyclerView page the ViewPagerLayoutManager reports as selected. List pages, per-video details,
 * like and unlike, comments and a daily watch reward are all sent through requestNetWorkData, and
 * every reply comes back to loadDataSuccess, which routes it by request tag. Tags for per-row
 * requests end with a dash and the list index, so a reply can find its row even after the user has
 * swiped on. mCurrentVideoIndex, mVideoList and the Wi-Fi consent flags are shared by playback,
 * tap handling and reply handling. The request models are created by the first initialized call,
 * and each later initialized call reloads the list as a refresh.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.galreren.flutter_CloudStation.api.JumpMethod;
import com.galreren.flutter_CloudStation.customView.CustomScoreToast;
import com.galreren.flutter_CloudStation.customView.LikeView;
import com.galreren.flutter_CloudStation.customView.webView.CustomVideoToast;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.galreren.flutter_CloudStation.entity.VideoBean;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.ReleaseCommentModel;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.VideoDetailModel;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.VideoLikeCancelModel;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.VideoLikeModel;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.VideoListModel;
import com.galreren.flutter_CloudStation.mvc.model.User.AddScoreVideoModel;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.adapter.ShortVideoAdapter;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog.CommentDialogFragment;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog.CommentInputDialog;
import com.galreren.flutter_CloudStation.util.Base64Utils;
import com.galreren.flutter_CloudStation.util.StringUtils;
import com.galreren.flutter_CloudStation.util.glide.GlideLoader;
import com.galreren.flutter_CloudStation.util.manager.OnViewPagerListener;
import com.galreren.flutter_CloudStation.util.manager.ViewPagerLayoutManager;
import com.galreren.flutter_CloudStation.util.txvideo.TelephonyUtil;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.galreren.flutter_CultureCloud.entity.ListPageBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.galreren.flutter_CultureCloud.network.NetUtil;
import com.galreren.flutter_CultureCloud.util.LogUtil;
import com.qualeria.culturalShanghai.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the listener for its own player's events and for both comment dialogs, so opening
 * input, count changes and sending a comment all come back here.
 */
public class ShortVideoActivity extends BaseMvcActivity implements ITXVodPlayListener, CommentDialogFragment.OnShowInputDialogListener, CommentDialogFragment.OnUpdateCommentNumListener, CommentInputDialog.OnSendListener {

    private RecyclerView mRecyclerview;
    private ViewPagerLayoutManager mLayoutManager;

    /**
     * Advanced only after an appending list load; a refresh requests the last loaded page number
     * again.
     */
    private int mCurrentPage = 0;
    /**
     * A reply shorter than this ends paging: for example, asking for 20 and receiving 12 sets
     * isLastPage.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Position played once the layout manager reports that its first layout is complete.
     */
    private final int mInitialVideoIndex = 0;// 初始的视频index
    /**
     * Starts at -1 so that the first playVideoByIndex(0) call is not skipped by that method's
     * same-index check.
     */
    private int mCurrentVideoIndex = -1;
    private int mInType;// 0普通，1分享进入
    private String mCurrentVideoId = "";// 当前视频id
    private String mCurrentVideoUrl = "";// 当前视频url
    /**
     * Set when the device is off Wi-Fi and the warning has never been accepted; the first page
     * played then shows a confirm dialog instead of starting.
     */
    private boolean isWifiWarnNeedShow = false;
    /**
     * Gates every automatic startPlay; it becomes true on Wi-Fi, after a warning accepted earlier,
     * on the dialog's confirm, or when the user taps a page.
     */
    private boolean isUserAgreePlayVideo = false;
    /**
     * Lets onPlayEvent act only on the first resolution event of each newly selected page.
     */
    private boolean isNewPager = true;
    private boolean mPlayerLandscape = false; // 播放器是否水平放置
    private int mVideoScreenType = 0;// 视频 0未知1横屏2竖屏
    private boolean isLastPage = false;// 是否是最后一页
    /**
     * Stops checkIsNeedLoadData from sending a second append while a list request is pending;
     * cleared by both success and error replies for the list tag.
     */
    private boolean isLoadingList = false;
    /**
     * Separates the first initialized call, which builds the models, from later calls, which
     * refresh the list.
     */
    private boolean isFirstIn = true;
    /**
     * Tells the list reply whether to replace or append, and whether to advance mCurrentPage.
     */
    private boolean isLoginRefresh = false;
    private boolean mIsInByShare = false;// 是否分享进入
    private String mInVideoId = "";// 分享进入时的视频id
    /**
     * Optional channel filter from the intent; when it or mInVideoId is non-empty, the list
     * request sends "0" as its fourth argument, otherwise "1".
     */
    private String mChannelId = "";

    private ShortVideoAdapter mShortVideoAdapter;
    private VideoListModel mShortVideoListModel;
    private VideoLikeModel mVideoLikeModel;
    private VideoLikeCancelModel mVideoLikeCancelModel;
    /**
     * Kept as the adapter's own list after every reply, so an index here matches the adapter
     * position.
     */
    private ArrayList<VideoBean> mVideoList;

    /**
     * One player is reused for every page; mTXCloudVideoView is the render view of the page it is
     * currently bound to.
     */
    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView mTXCloudVideoView;

    public ConstraintLayout mMainCl;
    private ImageView mBackIv, mBackFullIv;
    private ProgressBar pb;

    private MyOrientationEventListener mMyOrientationEventListener;

    private CommentDialogFragment mCommentDialog;
    private CommentInputDialog mCommentInputDialog;

    /**
     * Pending reward request, cancelled on pause, on destroy, or before a replacement is
     * scheduled.
     */
    private Timer addScoreTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    /**
     * Reads the entry type, channel and shared video id, then finds the views. A share entry
     * without a video id shows a toast and finishes.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //初始化布局
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mInType = bundle.getInt("type", 0);
            mChannelId = bundle.getString("channelId", "");
            // 如果是分享进来，则检测是否有视频id
            if (mInType == 1) {
                mInVideoId = bundle.getString("videoId", "");
                if (TextUtils.isEmpty(mInVideoId)) {
                    LogUtil.INSTANCE.makeToast(this, getString(R.string.video_open_failed));
                    // finish only schedules closing, so the setup below still runs.
                    finish();
                } else {
                    mIsInByShare = true;
                }
            }
        }
        mRecyclerview = findViewById(R.id.recyclerview);
        mBackIv = findViewById(R.id.back_iv);
        mBackFullIv = findViewById(R.id.back_full_iv);
        pb = findViewById(R.id.pb);
        mMainCl = findViewById(R.id.main_cl);

        // The list and adapter come first, then the player that the paging callback will bind,
        // then the network check that decides whether playback may start.
        initRecyclerView();
        initVideoPlayer();
        checkNetStatus();
    }

    /**
     * Schedules one reward request 15 seconds after the activity resumes, at most once per
     * calendar day as recorded under AddScoreVideoTime. Example: a stored time from earlier today
     * gives the same year and the same day of year, so it returns; the default 0 falls in another
     * year, so the timer starts. The request reads mCurrentVideoId when the timer fires, so a
     * swipe within those 15 seconds credits the later video.
     */
    private void addScore() {
        //添加积分
        long timel = MyApplication.sharepref.getLong("AddScoreVideoTime", 0L);
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timel);

        //登陆
        if (!MyApplication.Companion.islogin()) {
            return;
        }
        // 今天已经加过积分
        if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && (calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 0)) {
            return;
        }
        // Cancelling first keeps only one reward request pending when onResume runs several times.
        if (addScoreTimer != null) {
            addScoreTimer.cancel();
        }
        addScoreTimer = new Timer();
        addScoreTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                requestNetWorkData(addScoreModel.post(MyApplication.Companion.getUserinfo().getUserId(), mCurrentVideoId), addScoreModel.getTAG());
            }
        }, 15000);

    }


    /**
     * Off Wi-Fi with the warning accepted before, it only toasts and allows play. Off Wi-Fi
     * without it, the decision waits for a dialog on the first page. On Wi-Fi, play is allowed.
     */
    private void checkNetStatus() {
        boolean videoWifiWarn = MyApplication.Companion.getVideoWifiWarn();
        if (!NetUtil.INSTANCE.isWifiConnected()) {
            if (videoWifiWarn) {
                LogUtil.INSTANCE.makeToast(this, "您正在使用非wifi网络,播放会耗费流量");
            } else {
                isWifiWarnNeedShow = true;
            }
        }
        if (NetUtil.INSTANCE.isWifiConnected() || videoWifiWarn) {
            isUserAgreePlayVideo = true;
        }
    }

    /**
     * The first call creates every request model and loads the first page; later calls close an
     * open comment dialog and refresh the list.
     */
    @Override
    protected void initialized() {
        if (isFirstIn) {
            isFirstIn = false;

            mShortVideoListModel = new VideoListModel();
            mVideoLikeModel = new VideoLikeModel();
            mVideoLikeCancelModel = new VideoLikeCancelModel();
            mReleaseCommentModel = new ReleaseCommentModel();
            videoDetailModel = new VideoDetailModel();
            addScoreModel = new AddScoreVideoModel();
            getVideoList(false);
        } else {
            // 如果评论框存在则关闭
            if (mCommentDialog != null && mCommentDialog.isVisible()) {
                mCommentDialog.dismiss();
            }
            // A refresh replaces the list, which is why any open comment dialog was closed above.
            getVideoList(true);
        }

    }

    @Override
    protected void setListeners() {
        mMyOrientationEventListener = new MyOrientationEventListener(this);
        mBackIv.setOnClickListener(v -> finish());
        mBackFullIv.setOnClickListener(v -> finish());
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    /**
     * Logged-out users send an empty user id. Example for a refresh: after two appended loads
     * mCurrentPage is 2, so page 1 is requested; the value is clamped at 0.
     */
    private void getVideoList(boolean isLoginToRefresh) {
        isLoginRefresh = isLoginToRefresh;
        isLoadingList = true;
        String userId;
        if (MyApplication.Companion.islogin()) {
            userId = MyApplication.Companion.getUserinfo().getUserId();
        } else {
            userId = "";
        }
        requestNetWorkData(mShortVideoListModel.post(userId, mChannelId, mInVideoId,
                (StringUtils.isNotEmpty(mInVideoId) || StringUtils.isNotEmpty(mChannelId)) ? "0" : "1",
                isLoginToRefresh ? Math.max(mCurrentPage - 1, 0) : mCurrentPage, PAGE_SIZE), mShortVideoListModel.getTAG());
    }

    private void initRecyclerView() {
        mVideoList = new ArrayList<>();
        mShortVideoAdapter = new ShortVideoAdapter(this, R.layout.item_short_video, mVideoList);
        mRecyclerview.setAdapter(mShortVideoAdapter);
        mLayoutManager = new ViewPagerLayoutManager(this);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.scrollToPosition(0);
        // Both the first-layout callback and the page-selected callback lead to playVideoByIndex,
        // whose same-index check filters out repeats.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                playVideoByIndex(mInitialVideoIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideoByIndex(position);
            }

        });
    }

    /**
     * Rotation 0 and render mode 1 are the portrait settings that setVideoScreenLandscape
     * restores. Looping is off, so the end-of-play event reaches restartPlay.
     */
    private void initVideoPlayer() {
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setRenderRotation(0);
        mVodPlayer.setRenderMode(1);
        mVodPlayer.setVodListener(this);
        TXVodPlayConfig playConfig = new TXVodPlayConfig(); //一个 PlayConfig 对象
        File f = getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is unavailable, and the cache
        // folder is then left unset.
        if (null != f) {
            playConfig.setCacheFolderPath(f.getAbsolutePath() + "/txcache");
        }
        playConfig.setMaxCacheItems(10); //缓存文件个数

        mVodPlayer.setConfig(playConfig); //应用配置
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.setAutoPlay(true);
        mVodPlayer.setLoop(false);

    }

    /**
     * Binds the shared player to the page at index and starts it if the user has agreed to play.
     * It returns early when the index is already current or its row is not laid out, leaving
     * mCurrentVideoIndex unchanged so that a later callback can retry.
     */
    private void playVideoByIndex(int index) {
        if (index == mCurrentVideoIndex) {
            return;
        }
        View itemView = mLayoutManager.findViewByPosition(index);
        if (null == itemView) {
            return;
        }

        //更新当前index
        mCurrentVideoIndex = index;
        //获取视频详情数据
        if (MyApplication.Companion.islogin()) {
            // The detail tag carries the index, so the reply updates counts on that row even after
            // further swipes.
            requestNetWorkData(videoDetailModel.post(MyApplication.Companion.getUserinfo().
                    getUserId(), mVideoList.get(index).getVideoId()), videoDetailModel.getTAG() + "-" + mCurrentVideoIndex);
        }
        // Clearing the dialog makes showCommentListDialog build a new one for this page's video
        // id.
        mCommentDialog = null;
        showProgressBar(true);
        //页面开始播放视频，重置视频屏幕展示类型
        mVideoScreenType = 0;
        isNewPager = true;
        // Orientation listening stays off until the resolution event classifies the new video.
        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener.disable();
        }
        // The previous video is stopped with its last frame cleared, and its view destroyed,
        // before the player is bound to this page's view.
        mVodPlayer.stopPlay(true);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
        }
        // Handlers are rebound on every selection because they capture this page's pause icon.
        setVideoPageClick(itemView);
        mTXCloudVideoView = itemView.findViewById(R.id.player_cloud_view);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mCurrentVideoId = mVideoList.get(mCurrentVideoIndex).getVideoId();
        String videoUrl = mVideoList.get(mCurrentVideoIndex).getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.INSTANCE.makeToast(this, "视频链接失效");
        } else {
            mCurrentVideoUrl = videoUrl;
            // The flag is cleared before the dialog, so the dialog appears at most once;
            // confirming starts play, and cancelling closes the screen.
            if (isWifiWarnNeedShow) {
                isWifiWarnNeedShow = false;
                ImageView videoPauseIv = itemView.findViewById(R.id.video_pause_iv);
                new CustomDialog.Builder(this).setTitle("温馨提示")
                        .setMessage("您正在使用非wifi网络,播放会耗费流量,继续观看吗?")
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            isUserAgreePlayVideo = true;
                            mVodPlayer.startPlay(mCurrentVideoUrl);
                            videoPauseIv.setVisibility(View.GONE);
                            // Persisting the acceptance lets checkNetStatus allow play without a
                            // dialog on later visits.
                            MyApplication.Companion.putVideoWifiWarn(true);
                        }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    isUserAgreePlayVideo = false;
                    finish();
                }).create().show();
            } else if (isUserAgreePlayVideo) {
                mVodPlayer.startPlay(videoUrl);
            }
        }

        // Cover preloading and the append check run even when the URL was empty.
        preloadCoverImg();
        if (!isLastPage) {
            checkIsNeedLoadData();
        }
    }

    private void preloadCoverImg() {
        //预加载后面3张封面图
        for (int i = mCurrentVideoIndex + 1; i < mCurrentVideoIndex + 4; i++) {
            // Warms Glide's cache for up to three covers on each side of the current index.
            // Example: at index 1 in a 10-item list it loads 2, 3 and 4 ahead but only 0 behind,
            // since -1 and -2 fail the bound check.
            if (i < mVideoList.size()) {
                String videoUrl = mVideoList.get(i).getVideoCoverUrl();
                GlideLoader.getInstance().loadImagePre(this, videoUrl);
            }
        }
        //预加载前面3张封面图
        for (int i = mCurrentVideoIndex - 1; i > mCurrentVideoIndex - 4; i--) {
            if (i >= 0) {
                String videoUrl = mVideoList.get(i).getVideoCoverUrl();
                GlideLoader.getInstance().loadImagePre(this, videoUrl);
            }
        }
    }

    /**
     * 检查视频列表是否需要拉取数据
     */
    private void checkIsNeedLoadData() {
        // Entries from a share never append further pages here.
        if (!mIsInByShare) {// 如果不是分享进入，则检测当前位置距离列表底部的距离
            // Example: with 20 items and index 17, three remain, so the next page is requested
            // while rows are still ahead.
            if (!isLoadingList && mVideoList.size() - mCurrentVideoIndex <= 3) {
                getVideoList(false);
            }
        }
    }

    /**
     * Each handler reads mCurrentVideoIndex at click time rather than keeping the index of the
     * page it was bound on.
     */
    private void setVideoPageClick(View itemView) {
        ImageView videoPauseIv = itemView.findViewById(R.id.video_pause_iv);
        if (isUserAgreePlayVideo) {
            videoPauseIv.setVisibility(View.GONE);
        } else {
            videoPauseIv.setVisibility(View.VISIBLE);
        }
        //屏幕点击事件，播放和暂停
        LikeView customVideoView = itemView.findViewById(R.id.like_view);
        customVideoView.setOnCustomClickListener(new LikeView.OnCustomClickListener() {
            @Override
            public void onSingleClick() {
                // Before consent, a tap counts as agreement and starts the stored URL; after
                // consent, it toggles between pause and resume.
                if (isUserAgreePlayVideo) {
                    if (mVodPlayer.isPlaying()) {
                        mVodPlayer.pause();
                        videoPauseIv.setVisibility(View.VISIBLE);
                    } else {
                        mVodPlayer.resume();
                        videoPauseIv.setVisibility(View.GONE);
                    }
                } else {
                    isUserAgreePlayVideo = true;
                    mVodPlayer.startPlay(mCurrentVideoUrl);
                    videoPauseIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDoubleClick() {

            }
        });
        //喜欢按钮
        LinearLayout likeLl = itemView.findViewById(R.id.like_ll);
        likeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginStatus(1, mCurrentVideoIndex);
            }
        });
        //评论列表按钮
        LinearLayout commentLl = itemView.findViewById(R.id.comment_ll);
        commentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click when the index is past the end of the list, which a shorter
                // refreshed list can cause.
                if (mCurrentVideoIndex < mVideoList.size()) {
                    showCommentListDialog(mVideoList.get(mCurrentVideoIndex));
                }
            }
        });
        //分享按钮
        ImageView shareIv = itemView.findViewById(R.id.share_iv);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentVideoIndex < mVideoList.size()) {
                    shareVideo(mVideoList.get(mCurrentVideoIndex));
                }
            }
        });
    }

    /**
     * Reuses the dialog while the page stays the same; playVideoByIndex sets it to null on each
     * page change.
     */
    private void showCommentListDialog(VideoBean videoBean) {
        String videoId = videoBean.getVideoId();
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialogFragment.newInstance(videoId);
        }
        mCommentDialog.show(getSupportFragmentManager(), "ShortVideoActivity");
    }

    /**
     * The description joins the title, the encoded video id and a fixed hint with "##", then
     * passes the result through StringUtils.replaceBlank; an empty title becomes an empty string.
     */
    private void shareVideo(VideoBean videoBean) {
        String newShareDesc;
        String shareDesc = videoBean.getVideoTitle();
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = "";
        }
        String encodeData = Base64Utils.encodeString("ahwhy:" + videoBean.getVideoId());
        newShareDesc = shareDesc + "##" + encodeData + "##" + "打开文化云搜索";
        newShareDesc = StringUtils.replaceBlank(newShareDesc);

        ShareInfoBean bean = new ShareInfoBean();
        bean.setAddIntegral("1");
        bean.setTitle(videoBean.getShareTitle());
        bean.setDesc(newShareDesc);
        bean.setImageUri(videoBean.getShareImgUrl());
        bean.setLink(videoBean.getShareListUrl());
        bean.setShareId(videoBean.getVideoId());
        JumpMethod.Companion.gotoShare(this, bean);
    }

    /**
     * 检查登陆状态，并在登陆时执行接下来的操作
     *
     * @param actionType   动作类型，1点赞视频，2评论视频
     * @param itemPosition 列表视频action的index
     */
    private void checkLoginStatus(int actionType, int itemPosition) {
        // Only liking checks login here; commenting opens the input dialog directly, and login is
        // checked when the comment is sent in onSendMessage.
        switch (actionType) {
            case 1:
                if (MyApplication.Companion.islogin()) {
                    likeVideo(itemPosition);
                } else {
                    MyApplication.Companion.isloginAndToLogin(this, "", "");
                }
                break;
            case 2:
                showInputCommentDialog();
                break;

        }
    }

    /**
     * An item flag of "1" sends an unlike, and any other non-empty flag sends a like; an empty or
     * null flag sends nothing. The tag uses mCurrentVideoIndex, which equals the index passed in
     * from the click.
     */
    private void likeVideo(int index) {
        String isLiked = mVideoList.get(index).getIfwantGo();
        String videoId = mVideoList.get(index).getVideoId();
        String userId = MyApplication.Companion.getUserinfo().getUserId();
        if (!TextUtils.isEmpty(isLiked)) {
            if (isLiked.equals("1")) {//已点赞，执行取消点赞
                requestNetWorkData(mVideoLikeCancelModel.post(userId, videoId, "24"),
                        mVideoLikeCancelModel.getTAG() + "-" + mCurrentVideoIndex);
            } else {//未点赞，执行点赞
                requestNetWorkData(mVideoLikeModel.post(userId, videoId, "24"),
                        mVideoLikeModel.getTAG() + "-" + mCurrentVideoIndex);
            }
        }

    }

    /**
     * 跳转到输入评论页面
     */
    private void showInputCommentDialog() {
        // Created once and reused for the life of the activity.
        if (mCommentInputDialog == null) {
            mCommentInputDialog = CommentInputDialog.newInstance();
        }
        mCommentInputDialog.show(getSupportFragmentManager(), "ShortVideoActivity");
    }


    //region 接口相关
    private ReleaseCommentModel mReleaseCommentModel;
    private VideoDetailModel videoDetailModel;
    private AddScoreVideoModel addScoreModel;

    /**
     * List and reward replies match their tags exactly; the others match by prefix because their
     * tags end with "-" and the row index, which is read back with split("-")[1].
     */
    @Override
    public void loadDataSuccess(Object o, String requestTag) {
        if (requestTag.equals(mShortVideoListModel.getTAG())) {
            isLoadingList = false;
            ListPageBean listPageBean = (ListPageBean) o;
            if ("200".equals(listPageBean.getStatus())) {
                ArrayList<VideoBean> videoList = (ArrayList<VideoBean>) listPageBean.getData();
                //处理逻辑
                if (videoList.size() == 0) {
                    //这一页为空，是最后一页没有数据
                    isLastPage = true;
                } else {
                    // Example: asking for 20 and receiving 7 shows those 7 and stops any further
                    // append.
                    if (videoList.size() < PAGE_SIZE) {
                        //这一页有数据，不足一页数据
                        isLastPage = true;
                    }
                    // A refresh replaces the adapter data and scrolls back to the video that was
                    // playing, or to the top if it is gone.
                    if (isLoginRefresh) {
                        mShortVideoAdapter.setNewData(videoList);
                        this.mVideoList = videoList;
                        redirectVideoPosition();
                    } else {
                        mShortVideoAdapter.addData(videoList);
                        // Reading the adapter's list back keeps mVideoList the same list that the
                        // adapter indexes.
                        this.mVideoList = (ArrayList<VideoBean>) mShortVideoAdapter.getData();
                    }
                }
                // The counter also advances after an empty page.
                if (!isLoginRefresh) {
                    mCurrentPage++;
                }
            }
        } else if (requestTag.startsWith(mVideoLikeModel.getTAG())) {// 点赞视频
            // A bad tag or a non-numeric like count is printed by the catch, and the row is left
            // unchanged.
            try {
                int videoIndex = Integer.parseInt(requestTag.split("-")[1]);
                ResultBean resultBean = (ResultBean) o;
                if ("200".equals(resultBean.getStatus())) {
                    // The count and flag are written to the item before the visible row is
                    // updated, so the flag decides whether the next tap likes or unlikes.
                    int nowLikeNum = Integer.parseInt(mVideoList.get(videoIndex).getWantGoNum()) + 1;
                    mVideoList.get(videoIndex).setWantGoNum(nowLikeNum + "");
                    mVideoList.get(videoIndex).setIfwantGo("1");
                    View itemView = mLayoutManager.findViewByPosition(videoIndex);
                    if (itemView != null) {
                        ImageView likeIv = itemView.findViewById(R.id.like_iv);
                        TextView likeTv = itemView.findViewById(R.id.like_tv);
                        likeIv.setImageResource(R.mipmap.icon_like_s);
                        likeTv.setText(nowLikeNum + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestTag.startsWith(mVideoLikeCancelModel.getTAG())) {// 取消点赞视频
            try {
                int videoIndex = Integer.parseInt(requestTag.split("-")[1]);
                ResultBean resultBean = (ResultBean) o;
                if ("200".equals(resultBean.getStatus())) {
                    int nowLikeNum = Integer.parseInt(mVideoList.get(videoIndex).getWantGoNum()) - 1;
                    mVideoList.get(videoIndex).setWantGoNum(nowLikeNum + "");
                    mVideoList.get(videoIndex).setIfwantGo("0");
                    View itemView = mLayoutManager.findViewByPosition(videoIndex);
                    if (itemView != null) {
                        ImageView likeIv = itemView.findViewById(R.id.like_iv);
                        TextView likeTv = itemView.findViewById(R.id.like_tv);
                        likeIv.setImageResource(R.mipmap.icon_like_n);
                        likeTv.setText(nowLikeNum + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestTag.startsWith(mReleaseCommentModel.getTAG())) {// 评论视频
            try {
                // The index is parsed only to check the tag; a malformed tag jumps to the catch,
                // and no toast is shown.
                Integer.parseInt(requestTag.split("-")[1]);
                ResultBean resultBean = (ResultBean) o;
                if ("200".equals(resultBean.getStatus())) {
                    CustomVideoToast.createToastConfig().ToastShow(this, null, "");
                    // The posted comment goes on top of the open comment list, which also updates the count.
                    if (mCommentDialog != null) {
                        UserBean.userinfo user = MyApplication.Companion.getUserinfo();
                        CommentBean.DataInfo comment = new CommentBean.DataInfo();
                        comment.setCommentUserId(user.getUserId());
                        comment.setCommentUserNickName(user.getUserNickName());
                        comment.setUserHeadImgUrl(user.getUserHeadImgUrl());
                        // newComment holds the text from the latest onSendMessage call.
                        comment.setCommentRemark(newComment);
                        comment.setCommentTime(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()));
                        mCommentDialog.addComments(comment);
                    }
                } else {
                    LogUtil.INSTANCE.makeToast(this, resultBean.getData().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestTag.startsWith(videoDetailModel.getTAG())) {
            // Only a row that is laid out gets the new counts; the detail values are not stored in
            // mVideoList.
            ResultBean data = (ResultBean) o;
            if ("200".equals(data.getStatus())) {
                VideoBean videoBean = (VideoBean) data.getData();
                int videoIndex = Integer.parseInt(requestTag.split("-")[1]);
                View itemView = mLayoutManager.findViewByPosition(videoIndex);
                if (itemView != null) {
                    TextView likeTv = itemView.findViewById(R.id.like_tv);
                    TextView watchNumTv = itemView.findViewById(R.id.watch_num_tv);
                    TextView shareTv = itemView.findViewById(R.id.share_tv);
                    TextView commentTv = itemView.findViewById(R.id.comment_tv);
                    likeTv.setText(videoBean.getWantGoNum());
                    watchNumTv.setText(videoBean.getVideoHot());
                    shareTv.setText(videoBean.getForwardNum());
                    commentTv.setText(videoBean.getCommentNum());
                }
            }
        } else if (requestTag.equals(addScoreModel.getTAG())) {
            // The success time stored here is what addScore compares against to allow one reward
            // per day.
            ResultBean data = (ResultBean) o;
            if ("200".equals(data.getStatus())) {
                MyApplication.sharepref.edit()
                        .putLong("AddScoreVideoTime", System.currentTimeMillis()).commit();
                CustomScoreToast.createToastConfig().ToastShow(ShortVideoActivity.this,
                        "观看视频超过15s，成功获得+10积分", "+10");
            }
        }

    }

    /**
     * Clearing isLoadingList on an error lets the next page change retry the list request.
     */
    @Override
    public void loadDataError(Throwable t, String requestTag) {
        super.loadDataError(t, requestTag);
        if (requestTag.equals(mShortVideoListModel.getTAG())) {
            isLoadingList = false;
        }
        if (requestTag.startsWith(mReleaseCommentModel.getTAG())) {
            LogUtil.INSTANCE.makeToast(this, "评论中可能包含特殊字符，请修改后重新提交");
        }
    }

    //endregion

    /**
     * 定位到上次看过的视频位置
     */
    private void redirectVideoPosition() {
        // Example: if the playing video is at position 7 of the refreshed list, the view scrolls
        // there; if it is absent, the view scrolls to 0.
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mCurrentVideoId.equals(mVideoList.get(i).getVideoId())) {
                mRecyclerview.scrollToPosition(i);
                return;
            }
        }
        mRecyclerview.scrollToPosition(0);
    }

    /**
     * For resolution changes, EVT_PARAM1 and EVT_PARAM2 give width and height. For example,
     * 720x1280 becomes type 2 and stops orientation listening, 1920x1080 becomes type 1 and starts
     * it, and a zero side leaves type 0.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == 2009) {// 分辨率改变
            if (isNewPager) {
                isNewPager = false;
                int width = param.getInt("EVT_PARAM1", 0);
                int height = param.getInt("EVT_PARAM2", 0);
                if (width == 0 || height == 0) {
                    //无效数据，不处理
                } else if (height > width) {// 竖屏
                    mVideoScreenType = 2;
                    if (mMyOrientationEventListener != null) {
                        mMyOrientationEventListener.disable();
                    }
                } else {
                    mVideoScreenType = 1;
                    if (mMyOrientationEventListener != null) {
                        mMyOrientationEventListener.enable();
                    }
                }
            }
        } else if (event == 2006) {// 播放结束
            // Looping is off, so the end-of-play event resumes the player instead.
            restartPlay();
        } else if (event == 2003) {
        } else if (event == 2013) {// 点播准备完成
            // The reference check ignores events from any player other than the current one.
            if (player == mVodPlayer) {
                mVodPlayer.resume();
            }
        } else if (event == 2004) {// 开始播放
            showProgressBar(false);
            showPauseButton(false);
        } else if (event == 2007) {// 加载中
            showProgressBar(true);
        } else if (event == 2014) {// 加载结束
            showProgressBar(false);
        }
    }

    private void showProgressBar(boolean isShow) {
        if (isShow) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Changes visibility only when it differs, and does nothing when the current row is not laid
     * out.
     */
    private void showPauseButton(boolean isShow) {
        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView == null) {
            return;
        }
        ImageView videoPauseIv = itemView.findViewById(R.id.video_pause_iv);
        if (isShow) {
            if (videoPauseIv.getVisibility() == View.GONE) {
                videoPauseIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (videoPauseIv.getVisibility() == View.VISIBLE) {
                videoPauseIv.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    private void restartPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    protected void stopPlay(boolean clearLastFrame) {

        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(clearLastFrame);
        }
    }

    /**
     * Resumes the view and the player, re-enables orientation listening only for landscape-type
     * videos, updates the shown share count once after a share, then restarts the reward timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
        if (mVideoScreenType == 1) {
            if (mMyOrientationEventListener != null) {
                mMyOrientationEventListener.enable();
            }
        }

        // The flag is cleared before use, so a share is counted once. Only the text changes; the
        // item's forward count stays as loaded, so each share computes from that value, for
        // example 5 shows 6.
        if (MyApplication.Companion.getStaticBean().isForwardVideo()){
            MyApplication.Companion.getStaticBean().setForwardVideo(false);
            View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
            // A row that is not laid out, or a non-numeric count, ends in the catch.
            try {
                TextView shareTv = itemView.findViewById(R.id.share_tv);
                int nowShareNum = Integer.parseInt(mVideoList.get(mCurrentVideoIndex).getForwardNum()) + 1;
                shareTv.setText(nowShareNum+"");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        addScore();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener.disable();
        }
        // Cancelling here means the 15 seconds must pass within a single resumed span for the
        // reward to be requested.
        if (addScoreTimer != null) {
            addScoreTimer.cancel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed before the player is stopped and set to null, and the null checks
        // in stopPlay and restartPlay rely on that field.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mVodPlayer = null;

        TelephonyUtil.getInstance().uninitPhoneListener();
        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener = null;
        }
        if (addScoreTimer != null) {
            addScoreTimer.cancel();
        }
    }

    /**
     * Enabled only while a landscape-type video is on screen and the activity is resumed; page
     * changes, portrait videos and pausing turn it off.
     */
    class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
        }

    }

    /**
     * Entering landscape applies only to type 1 videos: rotation 270 and mode 0 are set, the
     * full-screen back button is shown, portrait controls are hidden and paging is locked. Leaving
     * landscape restores rotation 0 and mode 1 and unlocks paging. The mPlayerLandscape check
     * turns repeated calls into no-ops.
     */
    private void setVideoScreenLandscape(boolean isLandscape) {
        //切换横竖屏显示
        if (mPlayerLandscape == isLandscape) {
            return;
        }
        if (mVodPlayer == null) {
            return;
        }
        if (isLandscape) {
            if (mVideoScreenType == 1) {
                mVodPlayer.setRenderRotation(270);
                mVodPlayer.setRenderMode(0);
                mPlayerLandscape = true;
                hideView(true);
                setRecyclerViewScroll(false);
            }
        } else {
            mVodPlayer.setRenderRotation(0);
            mVodPlayer.setRenderMode(1);
            mPlayerLandscape = false;
            hideView(false);
            setRecyclerViewScroll(true);
        }

    }

    private void setRecyclerViewScroll(boolean can) {
        if (mLayoutManager != null) {
            mLayoutManager.setCanVerticalScroll(can);
        }
    }

    /**
     * The full-screen back button changes even when the row is missing; the normal back button and
     * the row's portrait group change only when the row is laid out.
     */
    private void hideView(boolean isLandscape) {
        mBackFullIv.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView == null) {
            return;
        }
        int isP = isLandscape ? View.GONE : View.VISIBLE;
        mBackIv.setVisibility(isP);
        Group portraitGroup = itemView.findViewById(R.id.portrait_group);
        portraitGroup.setVisibility(isP);
    }

    /**
     * A request from the comment list dialog goes through checkLoginStatus with action 2, which
     * opens the input dialog.
     */
    @Override
    public void onShowInputDialog() {
        checkLoginStatus(2, mCurrentVideoIndex);
    }

    /**
     * The count reported by the comment dialog goes only to the visible current row.
     */
    @Override
    public void onUpdateCommentNum(String commentNum) {
        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView != null) {
            TextView comment_tv = itemView.findViewById(R.id.comment_tv);
            comment_tv.setText(commentNum);
        }
    }

    /**
     * Read when the comment reply arrives, to build the comment shown locally.
     */
    private String newComment;

    @Override
    public void onSendMessage(String comment) {
        newComment = comment;
        // When isloginAndToLogin returns false, nothing is sent. Otherwise the comment goes to the
        // video at mCurrentVideoIndex, and the tag carries that index for the reply handler.
        if(MyApplication.Companion.isloginAndToLogin(this,"","")){
            UserBean.userinfo userInfo =MyApplication.Companion.getUserinfo();
           if(userInfo!=null){
               String userId=userInfo.getUserId();
               String videoId = mVideoList.get(mCurrentVideoIndex).getVideoId();
               requestNetWorkData(mReleaseCommentModel.post(userId, "15", videoId, comment, "", "0"),
                       mReleaseCommentModel.getTAG() + "-" + mCurrentVideoIndex);
           }
        }

    }
}
