/*
 * Checks the app version with the server by sending a POST whose query string carries mobileType
 * and versionNo, and returns the reply as an AppVersionBean Flowable. The init block builds the
 * Retrofit proxy once, for GlobalConsts.IP, and post hands its arguments straight to it.
 */
package com.galreren.flutter_CultureCloud.mvc.model.Sample

import com.galreren.flutter_CultureCloud.application.GlobalConsts
import com.galreren.flutter_CultureCloud.base.BaseModel
import com.galreren.flutter_CultureCloud.entity.AppVersionBean
import io.reactivex.Flowable
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class CheckVersionModel: BaseModel() {

    internal var service: App_CheckVersionService

    init {
        TAG = this::class.java.name
        // The !! throws a NullPointerException here if BaseModel has left networkManager null, so
        // constructing this model fails.
        service = networkManager!!.getRetrofit(GlobalConsts.IP)
            .create(App_CheckVersionService::class.java)
    }

    fun post(mobileType:String,versionNo:String): Flowable<AppVersionBean>{
        return service.getBeforeNews(mobileType,versionNo)
    }

    interface App_CheckVersionService {
        @POST("appUser/checkAppVersionNo.do")
        @Headers("Cache-Control: public, max-age=0")
        fun getBeforeNews(@Query("mobileType") mobileType:String,@Query("versionNo") versionNo:String): Flowable<AppVersionBean>
    }
}
