/*
 * init builds a Retrofit service for the gateway address. post then turns userId and videoId into
 * a JSON object and sends it to the video-score endpoint. The request only goes out when the
 * returned Flowable is subscribed.
 */
package com.galreren.flutter_CloudStation.mvc.model.User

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
 * 网络请求 -> 观看视频加积分 (once a day)
 */
class AddScoreVideoModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: AddScoreVideoModel.AddScoreVideoService

    interface AddScoreVideoService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/integral/addVideoIntegral")
        fun getBeforeNews(@Body jsonBody: okhttp3.RequestBody): Flowable<ResultBean<String>>
    }

    init {
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        // If networkManager or getRetrofit gives null, the !! throws here and the model cannot be
        // built.
        service = retrofit!!.create(AddScoreVideoService::class.java)
    }

    /**
     * @param userId 用户ID
     * @param videoId 观看的视频ID
     */
    fun post(userId: String, videoId: String): Flowable<ResultBean<String>> {
        val map = mutableMapOf<String, String>()
        map.put("userId", userId)
        map.put("videoId", videoId)
        // mutableMapOf keeps the order of insertion, so post("12", "34") sends
        // {"userId":"12","videoId":"34"}.
        val json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        return service.getBeforeNews(BaseRequestBody.create(json))
    }
}
