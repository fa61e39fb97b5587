/*
 * Asks the server about an app version for a given mobile type and version number, and returns the
 * AppVersionBean reply as a Flowable. Unlike its neighbours, it sets the inherited TAG and builds
 * its Retrofit proxy in the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.App;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.AppVersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CheckVersionModel extends BaseModel {


    App_CheckVersionService service;

    public CheckVersionModel() {
        TAG = this.getClass().getName();
        service = networkManager.getRetrofit("http://api-a.example").create(App_CheckVersionService.class);
    }

    public Flowable<AppVersionBean> post(String mobileType, String versionNo) {
        return service.getBeforeNews(mobileType, versionNo);
    }


    public interface App_CheckVersionService {

        /**
         * Only this request asks for max-age=3600, which is one hour. The relative path resolves
         * against the bare host to /appUser/checkAppVersionNo.do.
         */
        @Headers({"Cache-Control: public, max-age=3600"})
        @POST("appUser/checkAppVersionNo.do")
        Flowable<AppVersionBean> getBeforeNews(@Query("mobileType") String mobileType, @Query("versionNo") String versionNo);
    }
}
