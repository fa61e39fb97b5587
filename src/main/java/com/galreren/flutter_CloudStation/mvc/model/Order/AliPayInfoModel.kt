/*
 * Requests Alipay app-payment data for one order from the gateway's /why/aliPay/tradeAppPay
 * endpoint. post puts orderId and orderType into a map, serialises it with Gson and logs it. It
 * wraps the JSON through BaseRequestBody and sends it through the Retrofit service made once in
 * the constructor, returning a Flowable of ResultBean<String>.
 */
package com.galreren.flutter_CloudStation.mvc.model.Order

import com.galreren.flutter_CloudStation.network.BaseRequestBody
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Des：  阿里订单信息接口
 */
class AliPayInfoModel : BaseModel(){

    override var TAG = javaClass.name

    var service : AliPayInfoService

    init {
        // The !! throws NullPointerException while the model is constructed if networkManager is
        // null.
        service = networkManager!!.getRetrofit(GlobalConsts.GATEWAY_IP).create(AliPayInfoService::class.java)
    }

    fun post(orderId:String,orderType : String): Flowable<ResultBean<String>> {
        var params = HashMap<String,String>()
        params["orderId"] = orderId
        params["orderType"] = orderType
        // For orderId "A1" and orderType "2" this gives {"orderId":"A1","orderType":"2"}, though
        // key order is not guaranteed. Both values are always sent as JSON strings.
        val jsonStr = Gson().toJson(params)
        LogUtil.makeLog("参数json",jsonStr)
        val requestBody: RequestBody = BaseRequestBody.create(jsonStr)
        return service.getBeforeNews(requestBody)
    }


    interface AliPayInfoService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/aliPay/tradeAppPay")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<ResultBean<String>>
    }
}
