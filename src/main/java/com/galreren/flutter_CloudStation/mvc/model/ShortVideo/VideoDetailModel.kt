/*
 * Requests the details of a single video from /why/natVideo/natVideoInfo. init builds the
 * VideoDetailService proxy once for each model instance. post sends the user id and video id as a
 * two-key JSON object and returns a stream whose data is a VideoBean.
 */
package com.galreren.flutter_CloudStation.mvc.model.ShortVideo

import com.galreren.flutter_CloudStation.entity.VideoBean
import com.galreren.flutter_CloudStation.network.BaseRequestBody
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 网络请求 -> 内容详情
 */
class VideoDetailModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: VideoDetailModel.VideoDetailService

    interface VideoDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/natVideo/natVideoInfo")
        abstract fun getBeforeNews(@Body jsonBody: okhttp3.RequestBody): Flowable<ResultBean<VideoBean>>
    }

    /**
     * A null networkManager or Retrofit reaches retrofit!! and throws, so the model cannot be
     * built without a working network layer.
     */
    init {
        val networkManager = this.networkManager
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(VideoDetailModel.VideoDetailService::class.java)
    }

    /**
     * 网络请求
     */
    fun post(userId : String , videoId : String): Flowable<ResultBean<VideoBean>> {
        // For userId "u1" and videoId "v9" Gson produces {"userId":"u1","videoId":"v9"}; both
        // parameters are non-null String, so no null check is needed before putting them in the
        // map.
        val map = mutableMapOf<String, String>()
        map.put("userId", userId)
        map.put("videoId",videoId)
        var json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        return service.getBeforeNews(requestBody)
    }
}
