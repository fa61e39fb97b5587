/*
 * Withdraws a like by posting to /why/wantgo/cancel. Its request body uses the same three keys as
 * VideoLikeModel's, so both can be driven with the same userId, relateId and type values. init
 * creates the proxy from BaseModel's networkManager, and post returns a stream whose data is a
 * String.
 */
package com.galreren.flutter_CloudStation.mvc.model.ShortVideo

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
 * 网络请求 -> 取消点赞
 */
class VideoLikeCancelModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: VideoLikeCancelModel.VideoLikeCancelService

    interface VideoLikeCancelService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/wantgo/cancel")
        abstract fun getBeforeNews(@Body jsonBody: okhttp3.RequestBody): Flowable<ResultBean<String>>
    }

    /**
     * Throws at retrofit!! if either networkManager or the Retrofit it returns is null, so service
     * is never left uninitialised on a live instance.
     */
    init {
        val networkManager = this.networkManager
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(VideoLikeCancelService::class.java)
    }

    /**
     * 网络请求
     * @param userId 用户ID
     * @param relateId 需要取消点赞的ID
     * @param type 点赞分类
     */
    fun post(userId : String , relateId : String , type : String): Flowable<ResultBean<String>> {
        // The type argument is sent under the key relateType, not type; e.g. ("u1", "v9", "3")
        // becomes {"userId":"u1","relateId":"v9","relateType":"3"}.
        val map = mutableMapOf<String, String>()
        map.put("userId", userId)
        map.put("relateId",relateId)
        map.put("relateType",type)
        var json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        return service.getBeforeNews(requestBody)
    }
}
