/*
 * Requests place information for a place id, code and name and returns it decoded as an
 * AreaListBean Flowable; post passes all three values straight through to a Retrofit proxy created
 * with the instance.
 */
package com.qualeria.culturalShanghai.mvc.model.App;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.AreaListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AreaListChangeModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    AreaListService service =networkManager.getRetrofit("http://api-a.example").create(AreaListService.class);

    public Flowable<AreaListBean> post(String placeId, String placeCode, String placeName) {
        return service.getBeforeNews(placeId, placeCode, placeName);
    }


    public interface AreaListService{

        /**
         * All three values go into the URL query; any null among them is omitted while the rest
         * are still sent.
         */
        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/appIndex/getPlaceInfo.do")
        Flowable<AreaListBean> getBeforeNews(@Query("placeId") String placeId, @Query("placeCode") String placeCode,@Query("placeName") String placeName);
    }
}
