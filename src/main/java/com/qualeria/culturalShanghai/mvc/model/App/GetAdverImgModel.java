/*
 * Requests mobile image data for a version, width, height and city code from the api-c host and
 * returns the ResultBean reply as a Flowable, using a Retrofit proxy built in the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.App;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GetAdverImgModel extends BaseModel {

    App_GetAdvertImgService service;

    public GetAdverImgModel() {
        TAG = this.getClass().getName();
        service = networkManager.getRetrofit("http://api-c.example").create(App_GetAdvertImgService.class);
    }

    /**
     * Width and height are taken as strings, so callers format the numbers first, for example
     * "1080" and "1920", and the values are sent as they are in the query.
     */
    public Flowable<ResultBean> post(String versionNo, String width, String height,String cityCode) {
        return service.getBeforeNews(versionNo, width,height,cityCode);
    }


    public interface App_GetAdvertImgService {

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("appUser/getMobileImage.do")
        Flowable<ResultBean> getBeforeNews(@Query("versionNo") String versionNo, @Query("width") String width,@Query("height") String height,@Query("cityCode") String cityCode);
    }
}
