/*
 * Asks the server about the app version for a given mobile type and version number. post forwards
 * both to the Retrofit service created in the constructor and returns a Flowable of
 * AppVersionBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Sample;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.AppVersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CheckVersionModel extends BaseModel {
    App_CheckVersionService service;

    public CheckVersionModel() {
        // Sets the TAG field inherited from BaseModel, because this class declares no TAG of its
        // own.
        TAG = getClass().getName();
        service = networkManager.getRetrofit("http://portal.example").create(App_CheckVersionService.class);
    }

    /**
     * 版本号检测
     */
    public interface App_CheckVersionService {
        @POST("appUser/checkAppVersionNo.do")
        @Headers("Cache-Control: public, max-age=" + 0)
        Flowable<AppVersionBean> getBeforeNews(@Query("mobileType") String mobileType, @Query("versionNo") String versionNo );
    }

    public Flowable<AppVersionBean> post(String mobileType, String versionNo) {
        return service.getBeforeNews(mobileType, versionNo);
    }

}
