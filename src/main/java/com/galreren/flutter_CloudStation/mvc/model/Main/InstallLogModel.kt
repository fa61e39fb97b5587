/*
 * Sends an app-install record to the gateway. post turns the caller's string map into JSON with
 * Gson, logs it and wraps it through BaseRequestBody. It then posts the body via the Retrofit
 * service created once in the constructor, and the caller receives a Flowable of
 * ResultBean<String>.
 */
package com.galreren.flutter_CloudStation.mvc.model.Main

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
 * Des：  记录app安装
 */
class InstallLogModel : BaseModel(){
    override var TAG = javaClass.name
    var service :InstalLogService
    init {
        // The service targets GlobalConsts.GATEWAY_IP; the !! throws NullPointerException during
        // construction when networkManager is null.
        service = networkManager!!.getRetrofit(GlobalConsts.GATEWAY_IP).create(InstalLogService::class.java)
    }


    fun post(hashMap: HashMap<String,String>): Flowable<ResultBean<String>> {
        // Each map entry becomes a JSON string field, for example {a=1} becomes {"a":"1"}. Field
        // order follows the HashMap's iteration order, not the order in which entries were put.
        val jsonStr = Gson().toJson(hashMap)
        LogUtil.makeLog("参数json",jsonStr)
        val requestBody: RequestBody = BaseRequestBody.create(jsonStr)
        return service.getBeforeNews(requestBody)
    }

    interface InstalLogService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/app/installLog")
        fun getBeforeNews(@Body jsonBody: RequestBody):
                Flowable<ResultBean<String>>
    }
}
