/*
 * Fetches one venue's detail as a SpaceDetailBean. The constructor builds the Retrofit proxy once,
 * and post forwards venueId and userId, which the proxy sends as query parameters on a POST.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceDetailModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceDetailService service;

    public SpaceDetailModel() {
        service = networkManager.getRetrofit("http://api.example").create(SpaceDetailService.class);
    }

    public interface SpaceDetailService {
        /**
         * max-age=0 stops a stored copy from being reused without checking the server first, so
         * each call fetches fresh detail.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/cmsVenueAppDetail.do?")
        Flowable<SpaceDetailBean> getBeforeNews(@Query("venueId") String venueId, @Query("userId") String userId);
    }

    public Flowable<SpaceDetailBean> post(String venueId, String userId) {
        return service.getBeforeNews(venueId, userId);
    }
}
