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
 * 详情页 -> 转发
 */
class VideoForwardModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: VideoForwardService


    interface VideoForwardService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/forward/create")
        abstract fun getBeforeNews(@Body jsonBody: okhttp3.RequestBody): Flowable<ResultBean<String>>
    }

    /**
     * Construction fails with NullPointerException when networkManager or its Retrofit instance is
     * null.
     */
    init {
        val networkManager = this.networkManager
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(VideoForwardService::class.java)
    }

    /**
     *   网络请求
     *   @param createUser 用户ID
     *   @param forwardRelateId 转发的数据ID
     *   @param forwardUrl 转发URL
     *   @param sysPlatform 平台
     *   @param relateType 分类
     */
    fun post(createUser : String , forwardRelateId : String? , forwardUrl : String?, sysPlatform : String , relateType : String): Flowable<ResultBean<String>> {
        // All five arguments are sent unchanged under their own names, for example
        // {"createUser":"u1","forwardRelateId":"v9",...}. A null id or url (a web page's share has
        // no id) leaves its key out.
        val map = mutableMapOf<String, String?>()
        map.put("createUser", createUser)
        map.put("forwardRelateId",forwardRelateId)
        map.put("forwardUrl",forwardUrl)
        map.put("sysPlatform",sysPlatform)
        map.put("relateType",relateType)
        var json = Gson().toJson(map)
        // The full body is written to the log, including the user ID and the forward URL.
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        return service.getBeforeNews(requestBody)
    }

}
