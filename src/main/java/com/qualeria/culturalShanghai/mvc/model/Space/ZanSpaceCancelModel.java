/*
 * Sends a POST to the appDeleteVenueUserWantgo endpoint, with userId and venueId as query
 * parameters. It returns the outcome as a ResultBean Flowable from the proxy built in the
 * constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanSpaceCancelModel extends BaseModel {
    public final String TAG = getClass().getName();
    ZanCancelService service;

    public ZanSpaceCancelModel() {
        service = networkManager.getRetrofit("http://api.example").create(ZanCancelService.class);
    }

    public interface ZanCancelService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appVenue/appDeleteVenueUserWantgo.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("venueId") String activityId);
    }

    /**
     * The activityId argument is sent under the venueId query key, so callers must pass a venue id
     * here.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

}
