/*
 * Shows the "Me" tab of the home screen. It switches between a logged-in and a logged-out header,
 * shows the user's name, avatar, points and two certification states, and has rows that open
 * orders, favourites, comments, feedback, points, settings and web pages. onCreateView inflates
 * the layout, and onActivityCreated binds the views and creates the two request models. The first
 * time the fragment becomes visible, setUserVisibleHint schedules setListeners and then setData.
 * Pull-to-refresh chains two user requests through loadDataSuccess, which stores the results in
 * MyApplication's cached user and calls setData again.
 */
package com.qualeria.culturalShanghai.mvc.view.Me.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.Account.UserInfoChinaModel;
import com.qualeria.culturalShanghai.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCollectListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCommentListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyScoreActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.SettingActivity;
import com.qualeria.culturalShanghai.mvc.view.User.FeedbackActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

/**
 * 功能：我的界面
 */
public class MeFragment extends BaseFragment {

    /**
     * Bound in setViews. They are null until onActivityCreated runs, and setListeners and setData
     * dereference them without checks.
     */
    private RelativeLayout                  unLoginRl, hasLoginRl, orderRl, favRl, commentRl, setInfoRl, checkRl
            , aboutRl, settingRl, scoreRl, helpRl;
    private ImageView                       headIv;
    private TextView                        nameTv, scoreTv, setInfoTv, checkTv;
    private CustomSwipeLoadLayout           swipeList;
    private CustomRippleView                loginRv;
    private LinearLayout                    scorell, checkll;
    private ScrollView                      scrollView;
    /**
     * The host, cast in setViews. It is the Context of every Intent here, and it starts each
     * screen through its startActivityHasAnim methods.
     */
    private HomeActivity                    activity;
    /**
     * Sends the first refresh request. Its TAG is how loadDataSuccess recognises the response.
     */
    private UserInfoChinaModel userInfoChinaModel;
    /**
     * Sends the second refresh request, which is issued only after the first one returns status
     * "0".
     */
    private UserInfoModel                   userInfoModel;
    private View                            mView;

    /**
     * Set on the first visible hint so that listeners are attached and data is shown once per
     * fragment instance. Later visibility changes do nothing.
     */
    public boolean hasload = false;

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container. The view is kept in mView for the findViewById calls in setViews.
        mView = inflater.inflate(R.layout.fragment_user_me, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here because by now mView exists and getActivity returns the host.
        setViews();


    }

    /**
     * 功能：初始化控件
     */
    private void setViews() {
        // The fragment must live inside HomeActivity, otherwise this cast throws
        // ClassCastException.
        activity = (HomeActivity) getActivity();

        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        // Only pull-down refresh is enabled. The content being pulled is the ScrollView with the
        // swipe_target id.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(true);
        scrollView = (ScrollView) mView.findViewById(R.id.swipe_target);

        unLoginRl = (RelativeLayout) mView.findViewById(R.id.unlogin_rl);
        hasLoginRl = (RelativeLayout) mView.findViewById(R.id.haslogin_rl);
        nameTv = (TextView) mView.findViewById(R.id.name_tv);
        headIv = (ImageView) mView.findViewById(R.id.head_iv);

        // 我的订单
        orderRl = (RelativeLayout) mView.findViewById(R.id.me_myorder_rl);
        // 我的收藏
        favRl = (RelativeLayout) mView.findViewById(R.id.me_myfav_rl);
        // 我的评论
        commentRl = (RelativeLayout) mView.findViewById(R.id.me_mycomment_rl);
        loginRv = (CustomRippleView) mView.findViewById(R.id.login_rv);
        // 我的积分
        scoreRl = (RelativeLayout) mView.findViewById(R.id.me_mysore_rl);
        scorell = (LinearLayout) mView.findViewById(R.id.score_ll);
        // 个人信息
        setInfoRl = (RelativeLayout) mView.findViewById(R.id.me_setinfo_rl);
        // 会员认证
        checkRl = (RelativeLayout) mView.findViewById(R.id.me_check_rl);
        checkll = (LinearLayout) mView.findViewById(R.id.check_ll);
        // 设置
        settingRl = (RelativeLayout) mView.findViewById(R.id.me_set_rl);
        // 帮助与反馈
        helpRl = (RelativeLayout) mView.findViewById(R.id.me_help_rl);

        // 关于
        aboutRl = (RelativeLayout) mView.findViewById(R.id.me_about_rl);

        scoreTv = (TextView) mView.findViewById(R.id.mysore_num_tv);
        setInfoTv = (TextView) mView.findViewById(R.id.me_setinfo_tv);
        checkTv = (TextView) mView.findViewById(R.id.me_check_tv);


        // 初始化请求
        userInfoModel = new UserInfoModel();
        // Both models are created here, before setListeners can attach the refresh listener that
        // uses them.
        userInfoChinaModel = new UserInfoChinaModel();
    }

    /**
     * 功能：设置响应
     */
    private void setListeners() {
        // 拉动刷新监听
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before any request goes out, so it never waits
                // on the network. A logged-out user gets a refresh gesture that sends nothing.
                swipeList.setRefreshing(false);

                // 获取用户信息
                if (MyApplication.islogin()) {
                    // Uses the cached user id. The response comes back to loadDataSuccess with
                    // this model's TAG.
                    requestNetWorkData(userInfoChinaModel.post(MyApplication.getUserinfo().getUserId())
                            , userInfoChinaModel.TAG);
                }
            }
        });

        // 登录界面
        loginRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opens the login screen once the ripple animation completes, not on the initial
                // touch, and without any login check.
                Intent intent = new Intent(activity, LoginPswActivity.class);
                activity.startActivityHasAnim2(intent);
            }
        });

        // 系统设置界面
        settingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // islogin picks the branch here, and isloginAndToLogin is called only in the
                // logged-out case. The other guarded rows open their screen only when
                // isloginAndToLogin returns true.
                if (MyApplication.islogin()) {
                    Intent intent = new Intent(activity, SettingActivity.class);
                    activity.startActivityHasAnim(intent);
                } else {
                    MyApplication.isloginAndToLogin(activity);
                }


            }
        });

        // 我的订单界面
        orderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, MyOrderListActivity.class);
                    activity.startActivityHasAnim(intent);
                }


            }
        });

        // 我的收藏界面
        favRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, MyCollectListActivity.class);
                    activity.startActivityHasAnim(intent);
                }

            }
        });

        // 我的评论界面
        commentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, MyCommentListActivity.class);
                    activity.startActivityHasAnim(intent);
                }

            }
        });

        // 帮助与反馈界面
        helpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    activity.startActivityHasAnim(intent);
                }

            }
        });

        // 我的积分
        scoreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {

                    UserBean.userinfo userinfo = MyApplication.getUserinfo();

                    Intent intent = new Intent(activity, MyScoreActivity.class);
                    // Passes type 0 and the cached points string. setData may already have
                    // replaced a literal "null" in that string with "0".
                    intent.putExtra("type", 0);
                    intent.putExtra("score", userinfo.getUserIntegral());
                    activity.startActivityHasAnim(intent);
                }


            }
        });

        // 会员认证
        checkRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, NativeWebViewActivity.class);
                    // The cached user id is appended as a query parameter. The "auth" extra tells
                    // the web screen which authentication page this is.
                    intent.putExtra("url", "http://m.app-server.example/wechatRoom/authTeamUser.do?type=app" +
                            "&" +
                            "userId=" + MyApplication.getUserinfo().getUserId());
                    intent.putExtra("auth", "authTeamUser");
                    activity.startActivityHasAnim(intent);
                }

            }
        });

        // 设置个人信息
        setInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isloginAndToLogin(activity)) {
                    Intent intent = new Intent(activity, NativeWebViewActivity.class);
                    // Same pattern as member certification, with a different page and the "auth"
                    // value "auth".
                    intent.putExtra("url", "http://auth.app-server.example/wechatUser/auth.do?type=app&" +
                            "userId=" + MyApplication.getUserinfo().getUserId());
                    intent.putExtra("auth", "auth");
                    activity.startActivityHasAnim(intent);
                }

            }
        });

        // 关于
        aboutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open to logged-out users. The app version from MyApplication is appended to the
                // query string, and the page gets a fixed title extra.
                Intent intent = new Intent(activity, NativeWebViewActivity.class);
                intent.putExtra("url", "http://m.app-server.example/wechatUser/preCulture.do?type=app&version=" +
                        "" + MyApplication.getVersion());
                intent.putExtra("title", "关于文化云");
                activity.startActivityHasAnim(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume. The screen changes only on first visibility,
        // pull-to-refresh, or a successful second response.
        super.onResume();


    }

    @Override
    public void setData() {
        // 设置信息
        if (MyApplication.islogin()) {

            // 登录成功
            unLoginRl.setVisibility(View.GONE);
            hasLoginRl.setVisibility(View.VISIBLE);

            UserBean.userinfo userinfo = MyApplication.getUserinfo();

            // The string concatenation turns a null name into the text "null" rather than
            // throwing.
            nameTv.setText("" + userinfo.getUserName());
            // 用户头像
            // W 和 H 参数
            String sizeUrl = BitmapUtils.checkImgSizeUrl("" + userinfo.getUserHeadImgUrl(), 500, 500);
            showHeadIMG(BitmapUtils.checkImgUrl(sizeUrl));


            // A literal "null" from the server is changed to "0" on the object getUserinfo
            // returned, so the label shows "0 积分". putPref is not called here.
            if ("null".equals(userinfo.getUserIntegral())) {
                userinfo.setUserIntegral("0");
            }

            scoreTv.setText(userinfo.getUserIntegral() + " 积分");

            scorell.setVisibility(View.VISIBLE);
            checkll.setVisibility(View.VISIBLE);

            // Codes "1" to "4" map to their labels. Any other code shows 未认证, the same as "1".
            switch (MyApplication.getUserinfo().getUserType()) {
                case "1":
                    // 未认证
                    setInfoTv.setText("未认证");
                    break;
                case "2":
                    // 已认证
                    setInfoTv.setText("已认证");
                    break;
                case "3":
                    // 待审核
                    setInfoTv.setText("待审核");
                    break;
                case "4":
                    // 未通过
                    setInfoTv.setText("未通过");
                    break;
                default:
                    setInfoTv.setText("未认证");
                    break;
            }

            // A non-empty team size other than "0" (for example "3") shows 已通过. An empty value or
            // "0" shows 未认证.
            if (MyUtil.isNotEmpty(MyApplication.getUserinfo().getTeamUserSize()) &&
                    !"0".equals(MyApplication.getUserinfo().getTeamUserSize())) {
                checkTv.setText("已通过");
            } else {
                checkTv.setText("未认证");
            }
        } else {

            // 未登录
            unLoginRl.setVisibility(View.VISIBLE);
            hasLoginRl.setVisibility(View.GONE);

            // Logged-out state: the default avatar replaces any loaded one and the three status
            // texts are cleared.
            headIv.setImageResource(R.mipmap.default_head);

            scoreTv.setText("");
            checkTv.setText("");
            setInfoTv.setText("");


        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        ContentUtil.makeLog(this.getClass().getName() + "", "可见" + isVisibleToUser);
        // The flag is set before posting, so repeated visible hints within the delay cannot
        // schedule a second setup.
        if (isVisibleToUser && !hasload) {

            ContentUtil.makeLog(this.getClass().getName() + "", "初次加载");

            hasload = true;

            // Runs on the calling thread's looper after 100 ms. Listeners are attached before
            // setData fills the views.
            new Handler().postDelayed(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         //设置点击事件
                                                         setListeners();

                                                         //显示数据
                                                         setData();
                                                     }
                                                 }
                    , 100);


        } else if (isVisibleToUser && hasload) {

        }

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        // The two tags are checked separately. A status of "0" is treated as success, and only the
        // first element of data is used.
        if (requestTag.equals(userInfoChinaModel.TAG)) {
            UserBean userBean = (UserBean) data;
            if ("0".equals(userBean.getStatus())) {
                // The whole user record from the first response replaces the cached user. The next
                // line then reads the user id from that fresh record.
                MyApplication.putPref(userBean.getData().get(0));
                requestNetWorkData(userInfoModel.post(MyApplication.getUserinfo().getUserId()), userInfoModel.TAG);
            }

        }

        if (requestTag.equals(userInfoModel.TAG)) {
            UserBean userBean = (UserBean) data;
            if ("0".equals(userBean.getStatus())) {

                UserBean.userinfo userinfo = MyApplication.getUserinfo();
                // Only the team user size is taken from the second response. It is merged into the
                // cached user, stored, and then shown by setData.
                userinfo.setTeamUserSize("" + userBean.getData().get(0).getTeamUserSize());
                MyApplication.putPref(userinfo);

                setData();
            }

        }
    }

    /**
     * Errors are ignored. The screen keeps its last data, and the refresh spinner was already
     * stopped in onRefresh.
     */
    @Override
    public void loadDataError(Throwable e, String requestTag) {

    }


    /**
     * 功能：解析显示图片
     */
    public void showHeadIMG(String path) {

        // Loads through the shared imageLoader with headImgOptions and no target view. The
        // listener writes into headIv itself.
        MyApplication.imageLoader.loadImage(path,
                MyApplication.headImgOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The default head is shown while loading, and also on failure and
                        // cancellation.
                        headIv.setImageResource(R.mipmap.default_head);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        headIv.setImageResource(R.mipmap.default_head);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {

                            // The side length is the smaller dimension, so an 800×600 bitmap gives
                            // a 600×600 centred square. The square then gets rounded corners. A
                            // null bitmap leaves the default head in place.
                            Bitmap sizeBitmap = BitmapUtils.centerSquareScaleBitmap(loadedImage, (loadedImage.getWidth() > loadedImage.getHeight() ?
                                    loadedImage.getHeight() : loadedImage.getWidth()));

                            Bitmap bitmap = BitmapUtils.getRoundedCornerBitmap(sizeBitmap);
                            headIv.setImageBitmap(bitmap);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        headIv.setImageResource(R.mipmap.default_head);
                    }
                });
    }

}
