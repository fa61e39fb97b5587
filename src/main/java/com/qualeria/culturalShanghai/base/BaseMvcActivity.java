/*
 * Base activity configured through the isUseDefault* switches and the abstract layout and setup
 * hooks. onCreate reads the switches, inflates the layout (optionally below a shared toolbar),
 * creates the subscription container and the permission helper, then calls setupViews, initialized
 * and setListeners in that order. Requests made through requestNetWorkData report back through the
 * IBaseView callbacks, which show and hide a single progress dialog. A login or quit broadcast
 * marks the screen stale, so the next onResume runs initialized again. The class also adds
 * animated navigation, hides the keyboard on touches outside it, and handles the back key.
 */
package com.qualeria.culturalShanghai.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimImageView;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimTextView;
import com.galreren.flutter_CultureCloud.customView.CustomProgressDialog;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.network.RxJavaUtil;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CultureCloud.util.PermissionUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 定义activity一些常用的方法
 */
public abstract class BaseMvcActivity extends AppCompatActivity implements IBaseView {
    /**
     * 是否准备更新
     */
    public boolean isReadyUpdata = false;
    /**
     * 是否使用默认标题头
     */
    public boolean useDefaultHeader = false;
    /**
     * 是否使用默认广播
     */
    public boolean useDefaultBroadCastReceiver = false;
    /**
     * 是否使用默认等待
     */
    public boolean useDefaultLoading = false;
    public CustomProgressDialog dialog;
    public View emptyView;
    public TextView emptyTv;
    public View toolbar;
    public TextView titleTv;
    public CustomRippleView backRv;
    public CustomRippleView commitRv;
    public CustomChangeAnimImageView backIv;
    public CustomChangeAnimImageView commitIv;
    public TextView commitTv;
    public TextView backTv;
    // 初始化工具类
    private PermissionUtil mPermissionUtil;
    private CompositeDisposable mCompositeDisposable;
    private MyBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the layout is set, because useDefaultHeader decides how the content
        // view is built.
        setActivityStyleSwitch();
        StatusBarUtil.transparencyBar(this);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView entirely, leaving the subclass to build its own
        // views.
        if (layoutId != 0) {
            if (useDefaultHeader) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The content is pushed down by the toolbar height, and the toolbar is then added
                // with that same height across the full width (-1 is MATCH_PARENT), so it fills
                // the gap and does not overlap the content.
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                setContentView(View.inflate(this, layoutId, null), lp);
                toolbar = View.inflate(this, R.layout.applayout_toolbar, null);
                FrameLayout.LayoutParams headlp = new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
                addContentView(toolbar, headlp);
                // The toolbar has to be added before its child views can be found through
                // findViewById.
                setToolbarView();
                // The empty view is looked up only in header mode; without a header, emptyView and
                // emptyTv stay null.
                emptyView = findViewById(R.id.empty_view);
                if (emptyView != null) {
                    emptyTv = (TextView) emptyView.findViewById(R.id.tv);
                }
            } else {
                setContentView(layoutId);
            }
        }
        // The composite and the permission helper are created before preliminary, so setupViews
        // and initialized can already call requestNetWorkData and checkPermissions.
        mCompositeDisposable = new CompositeDisposable();
        mPermissionUtil = new PermissionUtil(this);

        preliminary(savedInstanceState);
        if (useDefaultBroadCastReceiver) {
            mBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("hasLogin");
            intentFilter.addAction("hasQuit");
            // The receiver is registered only when the switch is on; onDestroy checks the same
            // flag before unregistering it.
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 界面的初始化操作
     *
     * @param savedInstanceState bundle保存的数据
     */
    protected void preliminary(Bundle savedInstanceState) {
        // 视图资源初始化
        setupViews(savedInstanceState);
        // 组件初始化
        initialized();
        // 监听器加载
        setListeners();
    }

    /**
     * 获取布局ID
     *
     * @return 返回当前Activity的布局
     */
    protected abstract int getLayoutId();

    /**
     * 有这个布局的时候，初始化视图资源
     *
     * @param savedInstanceState bundle保存的数据
     */
    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * Each switch is read once here; changing a subclass's return value later has no effect on the
     * current activity.
     */
    protected void setActivityStyleSwitch() {
        useDefaultHeader = isUseDefaultHeader();
        useDefaultLoading = isUseDefaultLoading();
        useDefaultBroadCastReceiver = isUseDefaultBroadCastReceiver();
    }

    /**
     * 是否使用默认标题头
     *
     * @return
     */
    protected abstract boolean isUseDefaultHeader();

    /**
     * 是否使用默认的加载
     *
     * @return
     */
    protected abstract boolean isUseDefaultLoading();

    /**
     * 是否使用默认的广播
     *
     * @return
     */
    protected abstract boolean isUseDefaultBroadCastReceiver();

    public void setToolbarView() {
        titleTv = (CustomChangeAnimTextView) findViewById(R.id.toolbar_title_tv);
        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);
        backIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_commit_iv);
        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);
    }


    /**
     * 初始化组件信息
     */
    protected abstract void initialized();

    /**
     * 设置监听器
     */
    protected abstract void setListeners();

    public boolean checkPermissions(String... permissions) {
        // When the permissions are not granted, a request is started with request code 0 and false
        // is returned; the user's answer arrives in onRequestPermissionsResult.
        boolean permission = mPermissionUtil.checkPermissions(permissions);
        if (!permission) {
            mPermissionUtil.permissionsGet(permissions, 0);
            return false;
        }
        return true;
    }

    /**
     * 接收权限授予的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result array, which is what a cancelled
        // request delivers, also counts as a failure and shows the missing-permission dialog.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 授予权限失败
            new PermissionUtil(this).showMissingPermissionDialog();
        }
    }

    @Override
    public void showProgress(String requestTag) {
        if (useDefaultLoading) {
            // Any open dialog is cancelled before a new one is created, so at most one dialog is
            // tracked at a time.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            dialog = CustomProgressDialog.createDialog(this);
            dialog.show();
        }
    }

    @Override
    public void hideProgress(String requestTag) {
        // The request tag is not compared, so whichever request ends first closes the shared
        // dialog.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // Shows a toast through the application context and closes the dialog, because
        // hideProgress may not be called after an error.
        ContentUtil.makeToast(MyApplication.getContext(), "网络异常，请稍候重试");
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onRestart() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        // The composite is recreated here because onDestroy sets it to null.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
        // isReadyUpdata is set by the login or quit broadcast. initialized runs once to reload the
        // screen, then the flag is reset so a plain resume does not reload again.
        if (isReadyUpdata) {
            initialized();
            isReadyUpdata = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //这里取消订阅
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            // Setting the composite to null releases it; requestNetWorkData must not be called
            // after this point.
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
        if (useDefaultBroadCastReceiver) {
            // Unregistered under the same flag that controlled registration in onCreate, so an
            // unregistered receiver is never passed here.
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    public void requestNetWorkData(Flowable flowable, String Tag) {
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(Tag, this), mCompositeDisposable);
    }

    /**
     * 开启透明通知栏
     */
    public void initTransparentStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    /*************************************************/
    /*********************界面跳转*********************/
    /*************************************************/

    /**
     * 结束当前activity，带上右左出来的动画
     */
    public void finishHasAnim() {
        this.finish();
        // overridePendingTransition must directly follow finish or startActivity to apply to that
        // transition; the same holds for each variant below.
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    /**
     * 结束当前activity，带上log的动画
     */
    public void finishHasAnim2() {
        this.finish();
        overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    /**
     * 结束当前activity，带上渐变的动画
     */
    public void finishHasAnim3() {
        this.finish();
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    /**
     * 跳转到指定的activity,带右左进入的动画
     *
     * @param intent
     */
    public void startActivityHasAnim(Intent intent) {
        this.startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    /**
     * 跳转到指定的activity,带某种动画
     *
     * @param intent
     */
    public void startActivityHasAnim2(Intent intent) {
        this.startActivity(intent);
        overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    /**
     * 跳转到指定的activity,带某种动画
     *
     * @param intent
     */
    public void startActivityHasAnim3(Intent intent) {
        this.startActivity(intent);
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 点击键盘以外的区域隐藏键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This handler only gets touches that no child view consumed, meaning taps outside input
        // fields. If a view has focus, the keyboard is hidden and the result of
        // hideSoftInputFromWindow is returned.
        InputMethodManager manager = (((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)));
        if (manager != null) {
            if (getCurrentFocus() != null) {
                return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return false;
    }

    /**
     * Inner class, so it can set the enclosing activity's isReadyUpdata directly. Both actions
     * have the same effect.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播通知
            ContentUtil.makeLog("意图Action", "" + intent.getAction());
            if ("hasLogin".equals(intent.getAction())) {
                isReadyUpdata = true;
            }
            if ("hasQuit".equals(intent.getAction())) {
                isReadyUpdata = true;
            }
        }
    }

    /**
     * When true, back presses use the press-twice-to-exit behaviour instead of finishing only this
     * screen.
     */
    private boolean canExit = false;

    public void setCanExit(boolean canExit) {
        this.canExit = canExit;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed in both branches; any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit) {//当按键连续按下两次相应退出
            exitBy2Click();
            ContentUtil.makeLog("back", "返回");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishHasAnim();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Static, so the pending-exit state is shared by every activity built on this base.
     */
    private static Boolean isExit = false;
    private void exitBy2Click() {
        // The first press arms the flag and shows a toast; a Timer clears it 2000 ms later on the
        // UI thread and then cancels its own thread. A second press within those 2 seconds
        // finishes the activity and ends the whole process with System.exit(0).
        if (!isExit) {
            isExit = true; // 准备退出
            ContentUtil.makeToast(this, "再按一次退出");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> isExit = false); // 取消退出
                    tExit.cancel();
                }
            }, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    public void hidekeybroad(View v) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view passed in, so that view must be attached to a window.
        inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private boolean isKeyboardShown(View rootView) {
        /* 判断键盘是否弹出的高度阈值（dp） */
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /** heightDiff 表示根布局显示区域的高度和根布局的高度的差值，由于软键盘弹出后把之前的界面高度压缩了，
         * 因此这个差值就是软键盘的高度，当然由于还有导航栏的关系，实际差值要比键盘高度稍大一点
         */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;

        return isKeyboardShown;
    }

}
