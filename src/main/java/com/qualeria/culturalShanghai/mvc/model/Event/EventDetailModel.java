/*
 * Fetches the detail of one activity, optionally for a user, as a Flowable of EventDetailBean.
 * post hands both ids to the Retrofit proxy in service.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class EventDetailModel extends BaseModel {
    public final String TAG = this.getClass().getName();
    EventDetailService service = networkManager.getRetrofit("http://m.events-portal.example").create(EventDetailService.class);

    /**
     * activityId comes before userId here, the reverse of the collect models' argument order.
     */
    public Flowable<EventDetailBean> post(String activityId, String userId) {
        return service.getBeforeNews(activityId, userId);

    }

    public interface EventDetailService {
        /**
         * Each request sends max-age=0, so no cached detail is reused unchecked.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/cmsActivityAppDetail.do?")
        Flowable<EventDetailBean> getBeforeNews(@Query("activityId") String activityId, @Query("userId")String userId);

    }
}
