/*
 * Fetches the start-up image data for a shop from GlobalConsts.IP. The Retrofit service is built
 * once in the constructor, and post forwards to it, returning a Flowable of
 * ResultBean<AdvetImagBean>.
 */
package com.galreren.flutter_CloudStation.mvc.model.Main

import com.galreren.flutter_CloudStation.entity.AdvetImagBean
import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.ResultBean

import io.reactivex.Flowable

import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class GetAdvertImageModel : BaseModel(){
    override var TAG = javaClass.name
    var service :GetAdvertImageService
    init {
        // The !! makes construction throw NullPointerException if the inherited networkManager is
        // null.
        service = networkManager!!.getRetrofit(GlobalConsts.IP).create(GetAdvertImageService::class.java)
    }


    fun post(shopPath:String): Flowable<ResultBean<AdvetImagBean>> = service.getBeforeNews(shopPath)

    interface GetAdvertImageService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/apiCommon/wapStartImage.do")
        fun getBeforeNews(@Query("shopPath") shopPath: String):
                Flowable<ResultBean<AdvetImagBean>>
    }
}
