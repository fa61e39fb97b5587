/*
 * Requests WeChat Pay app-payment configuration for one order from the gateway. post sends orderId
 * and orderType as a Gson-built JSON body, wrapped through BaseRequestBody, to the Retrofit
 * service made in the constructor. The reply is declared as PayWxConfigInfo directly rather than
 * inside a ResultBean.
 */
package com.galreren.flutter_CloudStation.mvc.model.Order

import com.galreren.flutter_CloudStation.entity.PayWxConfigInfo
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
 * Des：  微信支付信息数据
 */
class WXPayInfoModel : BaseModel(){

    override var TAG = javaClass.name

    var service : WXPayInfoService

    init {
        // The ?. call yields null when networkManager is null. The !! on the next line then throws
        // NullPointerException, so construction fails as it does in the other models.
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(WXPayInfoService::class.java)
    }

    fun post(orderId:String,orderType : String): Flowable<PayWxConfigInfo> {
        var params = HashMap<String,String>()
        params["orderId"] = orderId
        params["orderType"] = orderType
        // The body has the same shape as in AliPayInfoModel, for example
        // {"orderId":"A1","orderType":"2"}, and it is logged before being sent.
        val jsonStr = Gson().toJson(params)
        LogUtil.makeLog("参数json",jsonStr)
        val requestBody: RequestBody = BaseRequestBody.create(jsonStr)
        return service.getBeforeNews(requestBody)
    }

    interface WXPayInfoService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/wechatPay/tradeAppPay")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<PayWxConfigInfo>
    }
}
