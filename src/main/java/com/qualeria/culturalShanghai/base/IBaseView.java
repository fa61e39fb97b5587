package com.qualeria.culturalShanghai.base;

/**
 * 接口回调 (the same contract as the host's IBaseView, which RxJavaUtil reports to)
 */
public interface IBaseView<T> extends com.galreren.flutter_CultureCloud.base.IBaseView<T> {
    /**
     * 加载数据成功
     *
     * @param t
     * @param requestTag
     */
    void loadDataSuccess(T t, String requestTag);

    /**
     * 显示进度条
     *
     * @param requestTag
     */
    void showProgress(String requestTag);

    /**
     * 隐藏进度条
     *
     * @param requestTag
     */
    void hideProgress(String requestTag);

    /**
     * 加载出现错误
     * @param e
     * @param requestTag
     */
    void loadDataError(Throwable e, String requestTag);

}
