/*
 * Fetches one page of comments by posting a JSON body to /why/comment/list. The init block builds
 * a Retrofit proxy for the nested CommentsService interface from BaseModel's networkManager. post
 * then turns its six string arguments into a JSON object, hands it to that proxy, and returns the
 * response stream for the caller to subscribe to.
 */
package com.galreren.flutter_CloudStation.mvc.model.ShortVideo

import com.galreren.flutter_CloudStation.entity.CommentBean
import com.galreren.flutter_CloudStation.network.BaseRequestBody
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 网络请求获取评论列表
 */
class CommentsModel : BaseModel() {
    override var TAG = javaClass.name
    /**
     * Assigned in init, so it is always set before post can be called on a constructed instance.
     */
    lateinit  var service: CommentsModel.CommentsService;

    /**
     * Runs during construction after BaseModel's constructor, so networkManager must already be
     * set there; if it is null the !! throws and no model is created.
     */
    init {
        service = networkManager!!.getRetrofit(GlobalConsts.GATEWAY_IP).create(CommentsModel.CommentsService::class.java)
    }

    interface CommentsService {
        /**
         * max-age=0 on a request tells caches not to hand back a stored response without
         * revalidating it.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/comment/list")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<ResultBean<CommentBean>>//评论

    }

    fun post(userId: String,commentUserId :String,type: String,commentRkId: String,pageIndex: String,pageNum: String): Flowable<ResultBean<CommentBean>> {
        // mutableMapOf keeps insertion order, so Gson writes the keys in this order with every
        // value quoted, e.g. page "2" and pageNum "10" end as "page":"2","rows":"10".
        val map = mutableMapOf<String, String>()
        map.put("userId", userId)
        map.put("commentUserId", commentUserId)
        map.put("commentType", type)
        map.put("commentRkId", commentRkId)
        map.put("page", pageIndex)
        map.put("rows", pageNum)
        var json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        return service.getBeforeNews(requestBody)
    }

}
