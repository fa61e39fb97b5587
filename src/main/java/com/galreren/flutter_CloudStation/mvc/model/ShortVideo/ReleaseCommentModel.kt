/*
 * Posts a new comment to /why/comment/add. The init block creates the ReleaseCommentService proxy
 * from BaseModel's networkManager. post packs the six caller values plus two shop fields taken
 * from GlobalConsts into one JSON object, and returns the server's response stream, whose data is
 * a String.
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
 * 内容详情 -> 发表评论
 */
class ReleaseCommentModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: ReleaseCommentService


    interface ReleaseCommentService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/comment/add")
        abstract fun getBeforeNews(@Body jsonBody: okhttp3.RequestBody): Flowable<ResultBean<String>>?
    }

    /**
     * If networkManager or its Retrofit is null, the safe calls pass null on to retrofit!!, which
     * throws, so construction fails instead of leaving service unassigned.
     */
    init {
        val networkManager = this.networkManager
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(ReleaseCommentService::class.java)
    }

    /**
     * 网络请求
     */
    fun post(commentUserId :String?,commentType: String?,commentRkId: String? , commentRemark : String?,commentImgUrl: String?
    , commentStar : String? ): Flowable<ResultBean<String>> {
        // Every parameter is declared nullable but unwrapped with !!, so a null in any of the six
        // throws NullPointerException here, before any JSON is built or request made; an empty
        // string passes and is sent as "".
        val map = mutableMapOf<String, String>()
        map.put("commentUserId", commentUserId!!)
        map.put("commentType", commentType!!)
        map.put("commentRkId", commentRkId!!)
        map.put("commentRemark", commentRemark!!)
        map.put("commentImgUrl", commentImgUrl!!)
        map.put("commentStar", commentStar!!)
        // These two values come from GlobalConsts rather than the caller, so every comment posted
        // by this model carries the same shop fields.
        map.put("shopPath", GlobalConsts.SHOP_PATH)
        map.put("shopProvince", GlobalConsts.SHOP_PROVINCE)
        var json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        // The service method is declared to return a nullable Flowable; !! turns a null into an
        // exception, so callers always receive a non-null stream.
        return service.getBeforeNews(requestBody)!!
    }

}
