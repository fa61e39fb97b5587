/*
 * Fetches live activity detail by sending the liveActivityId as a JSON body in a POST to
 * liveActivity/toDetail, and returns a ResultBean Flowable whose payload type is left open. The
 * init block builds the Retrofit proxy once; each post call builds a new body, logs it and then
 * sends it.
 */
package com.galreren.flutter_CultureCloud.mvc.model.Sample

import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class LiveDetailModel: BaseModel() {
    internal var service:LiveDetailService

    init {
        service = networkManager!!.getRetrofit(GlobalConsts.IP)
            .create(LiveDetailService::class.java)
    }

    fun post(liveActivityId: String): Flowable<ResultBean<*>>{
        var params = HashMap<String,String>()
        params.put("liveActivityId",liveActivityId)
        // A liveActivityId of "12" serializes to {"liveActivityId":"12"}, and that JSON is the
        // whole request body.
        var str = Gson().toJson(params)
        LogUtil.makeLog("参数json",str)
        var body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), str)
        return service.getBeforeNews(body)
    }

    interface LiveDetailService{
        @POST("liveActivity/toDetail")
        @Headers("Cache-Control: public, max-age=0")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<ResultBean<*>>
    }
}
