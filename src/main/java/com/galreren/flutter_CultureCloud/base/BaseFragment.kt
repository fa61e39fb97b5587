/*
 * Fragment base that sends network requests through RxJava and keeps their subscriptions in one
 * CompositeDisposable, which lifecycle callbacks clear. Results come back through the IBaseView
 * methods that the subclass implements.
 */
package com.galreren.flutter_CultureCloud.base

import androidx.fragment.app.Fragment

import com.galreren.flutter_CultureCloud.network.RxJavaUtil
import com.galreren.flutter_CultureCloud.util.LogUtil

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment: Fragment(), IBaseView<Any> {

    /**
     * Nullable because onDestroy drops it and onResume recreates it, so requests sent while it is
     * null pass null to RxJavaUtil.
     */
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    //用于请求网络
    fun requestNetWorkData(flowable: Flowable<Any>, Tag: String) {
        // The observer is built from the tag, with this fragment passed as its view.
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(Tag, this), mCompositeDisposable)
    }

    override fun onStop() {
        super.onStop()
        if(mCompositeDisposable != null){
            if(mCompositeDisposable!!.isDisposed()){
                mCompositeDisposable!!.clear()
            }
        }
    }

    override fun onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(mCompositeDisposable != null){
            if(!mCompositeDisposable!!.isDisposed){
                mCompositeDisposable!!.clear()
                // Clear runs before nulling so the pending subscriptions are disposed before the
                // container is let go.
                mCompositeDisposable = null
                LogUtil.makeLog("BasePresenter销毁","mCompositeDisposable清除")
            }
        }
    }
}
