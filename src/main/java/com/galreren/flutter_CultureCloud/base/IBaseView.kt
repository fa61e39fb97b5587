/*
 * Callbacks for a view that shows progress and gets loaded data or errors, each keyed by request
 * tag.
 */
package com.galreren.flutter_CultureCloud.base

interface IBaseView<T> {

    //显示加载进度
    fun showProgress(requestTag: String)

    //隐藏加载进度
    fun hideProgress(requestTag: String)

    //加载数据成功
    fun loadDataSuccess(data: T, requestTag: String)

    //加载数据失败
    fun loadDataError(e: Throwable, requestTag: String)
}
