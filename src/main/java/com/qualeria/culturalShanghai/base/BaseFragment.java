/*
 * Fragment base that sends network requests through RxJavaUtil with itself as the IBaseView, so
 * the start, error and end of a request drive a single loading dialog and an error toast.
 * Subscriptions are collected in a CompositeDisposable that onDestroy clears and drops, and
 * onResume recreates if it is missing. The dialog is shown only when the subclass opts in through
 * isUseDefaultLoading, which is read once in onCreate.
 */
package com.qualeria.culturalShanghai.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.customView.CustomProgressDialog;
import com.galreren.flutter_CultureCloud.network.RxJavaUtil;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    public boolean useDefaultLoading = false;
    public CustomProgressDialog dialog;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is read before super.onCreate so that it is already set when any request starts
        // later in the lifecycle.
        useDefaultLoading = isUseDefaultLoading();
        super.onCreate(savedInstanceState);
    }

    protected abstract boolean isUseDefaultLoading();

    public void requestNetWorkData(Flowable flowable, String Tag) {
        // The observer reports back to this fragment's IBaseView callbacks; adding the
        // subscription to the composite lets onDestroy cancel it.
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(Tag, this), mCompositeDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //这里取消订阅
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            // Nulling the composite makes onResume build a new one if the fragment is shown again.
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
    }

    @Override
    public void showProgress(String requestTag) {
        if (useDefaultLoading) {
            if (dialog != null) {
                // Any existing dialog is cancelled first, so overlapping requests never leave a
                // second, orphaned dialog on screen.
                dialog.cancel();
                dialog = null;
            }
            dialog = CustomProgressDialog.createDialog(getActivity());
            dialog.show();
        }
    }

    @Override
    public void hideProgress(String requestTag) {
        // The request tag is ignored: the first request to finish closes the shared dialog.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // Uses the application context, so the toast still works after the fragment has detached.
        ContentUtil.makeToast(MyApplication.getContext(), "网络异常，请稍候重试");
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public abstract void setData();
}
