/*
 * Loads one page of the short-video list from /why/natVideo/natVideoList. init creates the
 * VideoListService proxy from BaseModel's networkManager. post adds only the filter arguments that
 * StringUtils.isNotEmpty accepts, always adds page and rows, and returns a stream of
 * ListPageBean<VideoBean> instead of the ResultBean wrapper used by the other models here.
 */
package com.galreren.flutter_CloudStation.mvc.model.ShortVideo

import com.galreren.flutter_CloudStation.entity.VideoBean
import com.galreren.flutter_CloudStation.network.BaseRequestBody
import com.galreren.flutter_CloudStation.util.StringUtils
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ListPageBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 网络请求 -> 视频列表
 */
class VideoListModel : BaseModel() {

    override var TAG = javaClass.name
    lateinit var service: VideoListModel.VideoListService

    interface VideoListService {
        /**
         * The response is parsed directly into ListPageBean, so callers read paging data from that
         * type, not from ResultBean.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/natVideo/natVideoList")
        fun getBeforeNews(@Body jsonBody: RequestBody): Flowable<ListPageBean<VideoBean>>
    }

    /**
     * retrofit!! throws when networkManager or its Retrofit is null, so construction fails instead
     * of leaving service unset.
     */
    init {
        val networkManager = this.networkManager
        val retrofit = networkManager?.getRetrofit(GlobalConsts.GATEWAY_IP)
        service = retrofit!!.create(VideoListService::class.java)
    }

    /**
     * 网络请求
     * @param userId 用户ID
     * @param channelId 当前展示的栏目ID
     * @param videoId 默认请求的视频ID   用于视频的回显
     * @param isRecommend 是否推荐  0否 1是
     * @param page 页
     * @param rows 大小
     */
    fun post(userId : String , channelId : String , videoId : String ,isRecommend : String ,page : Int ,rows : Int): Flowable<ListPageBean<VideoBean>> {
        // Each optional filter is put in only when StringUtils.isNotEmpty accepts it, so a
        // rejected one is left out of the JSON rather than sent with an empty value; if all four
        // are rejected and page is 1, rows 10, the body is just {"page":"1","rows":"10"}.
        val map = mutableMapOf<String, String>()
        if(StringUtils.isNotEmpty(videoId)){
        map.put("videoId",videoId)
        }
        if(StringUtils.isNotEmpty(channelId)){
            map.put("channelId",channelId)
        }
        if(StringUtils.isNotEmpty(userId)){
            map.put("userId",userId)
        }
        if(StringUtils.isNotEmpty(isRecommend)){
            map.put("isRecommend",isRecommend)
        }
        // page and rows are always sent, converted from Int to strings; there is no range check,
        // so 0 or negative values reach the server as given.
        map.put("page",page.toString())
        map.put("rows",rows.toString())
        var json = Gson().toJson(map)
        LogUtil.makeLog("参数json", json)
        val requestBody = BaseRequestBody.create(json)
        return service.getBeforeNews(requestBody)
    }







}
