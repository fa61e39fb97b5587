/*
 * Runs Flowable requests on the io scheduler and passes their results to a view on the main
 * thread. creatobserver makes a Subscriber that shows progress at once and forwards items, errors
 * and completion to the view, tagged with a code. addSubscription feeds that Subscriber and stores
 * the Disposable in the caller's CompositeDisposable, so clearing the composite ends the request.
 */
package com.galreren.flutter_CultureCloud.network

import com.galreren.flutter_CultureCloud.base.IBaseView
import com.galreren.flutter_CultureCloud.util.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

object RxJavaUtil {
    @JvmStatic fun <T> addSubscription(
        flowable: Flowable<T>,
        subscriber: Subscriber<Any>,
        mCompositeDisposable: CompositeDisposable?
    ) {
        // With no CompositeDisposable nothing is subscribed, and the request never runs.
        mCompositeDisposable ?: return
        mCompositeDisposable.add(
            flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { subscriber.onNext(it as Any) },
                    { subscriber.onError(it) },
                    { subscriber.onComplete() }
                )
        )
    }

    @JvmStatic fun creatobserver(code:String, view: IBaseView<Any>): Subscriber<Any> {
        val subscriber: Subscriber<Any> = object : Subscriber<Any> {
            override fun onSubscribe(s: Subscription) {
                // Requests unbounded demand, so this subscriber never throttles the source.
                s.request(java.lang.Long.MAX_VALUE)
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                LogUtil.makeLog("onError", "$code error")
                view.loadDataError(t, code)
            }

            override fun onNext(t: Any) {
                LogUtil.makeLog("onNext", "$code\n${t.toString()}")
                view.loadDataSuccess(t, code)
            }

            override fun onComplete() {
                LogUtil.makeLog("onComplete", "$code complete")
                view.hideProgress(code)
            }
        }
        // Progress shows as soon as the subscriber is made, before anything subscribes.
        view.showProgress(code)
        return subscriber
    }
}
