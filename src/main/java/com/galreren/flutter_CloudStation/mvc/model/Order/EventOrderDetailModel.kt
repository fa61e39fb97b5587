/*
 * Loads the details of one activity order for a user. post builds a JSON object holding userId and
 * activityOrderId, logs it, wraps it through BaseRequestBody and posts it via the Retrofit service
 * built in the constructor. Unlike the ResultBean-based models, the response is declared as
 * OrderDetailEventBean itself, with no ResultBean wrapper.
 */
package com.galreren.flutter_CloudStation.mvc.model.Order

import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean
import com.galreren.flutter_CloudStation.network.BaseRequestBody
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Des：   活动订单详情
 */
class EventOrderDetailModel : BaseModel(){
    override var TAG = javaClass.name

    var service : EventOrderDetailService

    init {
        // Construction throws NullPointerException through the !! when networkManager is null.
        service = networkManager!!.getRetrofit(GlobalConsts.GATEWAY_IP).create(EventOrderDetailService::class.java)
    }

    fun post(userId:String,activityOrderId:String): Flowable<OrderDetailEventBean> {
        val params = HashMap<String,String>()
        params["userId"] = userId
        params["activityOrderId"] = activityOrderId
        // With userId "u1" and activityOrderId "o9", the body is
        // {"userId":"u1","activityOrderId":"o9"}, in HashMap key order.
        val jsonStr = Gson().toJson(params)
        LogUtil.makeLog("参数json",jsonStr)
        val requestBody: RequestBody = BaseRequestBody.create(jsonStr)
        return service.getBeforeNews(requestBody)
    }

    interface EventOrderDetailService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/activityOrder/detail")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<OrderDetailEventBean>
    }

}
