/*
 * Removes a venue from a user's collection. post passes userId and venueId as query parameters to
 * the Retrofit service made in the constructor and returns a Flowable of ResultBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceCancelModel extends BaseModel {
    public final String TAG = getClass().getName();
    CollectCancelService service;

    public CollectSpaceCancelModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(CollectCancelService.class);
    }

    /**
     * 取消收藏场馆
     */
    public interface CollectCancelService {
        @POST("/appUserCollect/appDelCollectVenue.do")
        @Headers("Cache-Control: public, max-age="+3600)
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("venueId") String venueId);
    }

    /**
     * Nothing is sent until the Flowable is subscribed, so a caller that drops the result without
     * subscribing removes nothing.
     */
    public Flowable<ResultBean> post(String userId, String venueId) {

        return service.getBeforeNews(userId, venueId);
    }

}
