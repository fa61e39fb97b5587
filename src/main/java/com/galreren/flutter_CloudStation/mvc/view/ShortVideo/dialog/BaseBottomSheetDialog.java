/*
 * Base for bottom-sheet dialog fragments that open fully expanded at a height subclasses choose,
 * and that route their network calls back to themselves. When the dialog starts, the status bar is
 * made transparent, or translucent on KitKat, and the sheet container is sized to getHeight().
 * Subclasses override getHeight and setCancelOnTouchOutside to adjust it. requestNetWorkData
 * subscribes a flow with an observer that reports to this fragment as the IBaseView and keeps the
 * subscription in a CompositeDisposable, which onDestroy clears and drops.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.galreren.flutter_CultureCloud.base.IBaseView;
import com.galreren.flutter_CultureCloud.network.RxJavaUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qualeria.culturalShanghai.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements IBaseView {

    /**
     * Stays null until onStart finds the sheet container, so subclasses must null-check it before
     * that.
     */
    public BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheet;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // If the Material bottom-sheet container is not found, its height and behavior are left as
        // they are and behavior is not assigned.
        bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(com.qualeria.culturalShanghai.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Setting the peek height to the full sheet height means the collapsed and expanded
            // states have the same height.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.qualeria.culturalShanghai.R.style.BottomDialog);
        // A false result from the hook blocks dismissal by both the back key and a touch outside.
        setCancelable(setCancelOnTouchOutside());
    }

    protected Boolean setCancelOnTouchOutside() {
        return true;
    }

    /**
     * Defaults to the full display height in pixels, so the sheet covers the screen unless a
     * subclass returns less.
     */
    protected int getHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The fragment is removed in its own transaction before being shown again. Any
            // exception from either step is printed and swallowed, so the dialog then simply does
            // not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将数据请求的call加入到队列
     */
    public void requestNetWorkData(Flowable flow, String Tag) {

        // The tag is handed back in loadDataSuccess and loadDataError so a subclass can tell which
        // request replied.
        RxJavaUtil.INSTANCE.addSubscription(flow, RxJavaUtil.INSTANCE.creatobserver(Tag, this), mCompositeDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mCompositeDisposable && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        // onDestroy sets the field to null, so a new container is created here before any further
        // requests are added.
        if (null == mCompositeDisposable) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending subscription, so no reply reaches this fragment after it
        // is destroyed.
        if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
