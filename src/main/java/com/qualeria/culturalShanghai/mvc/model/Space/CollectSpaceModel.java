/*
 * Adds a venue to a user's collection. post forwards userId and venueId as URL query parameters to
 * the Retrofit service built once in the constructor, and the reply is delivered as a ResultBean
 * through a Flowable. CollectSpaceCancelModel takes the same two arguments for the reverse
 * operation.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceModel extends BaseModel {
    public final String TAG = getClass().getName();
    CollectService service;

    public CollectSpaceModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(CollectService.class);
    }

    /**
     * 收藏场馆
     */
    public interface CollectService {
        @POST("/appUserCollect/appCollectVenue.do")
        @Headers("Cache-Control: public, max-age="+3600)
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("venueId") String venueId);
    }

    public Flowable<ResultBean> post(String userId, String venueId) {

        return service.getBeforeNews(userId, venueId);
    }

}
