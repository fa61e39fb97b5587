/*
 * Fetches one activity order's details as an OrderDetailEventBean. It POSTs userId and
 * activityOrderId as query parameters to the userActivityOrderDetail endpoint, through a Retrofit
 * proxy created once in the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class EventOrderDetailModel extends BaseModel {
    public final String TAG = getClass().getName();
    EventOrderDetailService service;

    public EventOrderDetailModel() {
        service = networkManager.getRetrofit("http://api.example").create(EventOrderDetailService.class);
    }

    public interface EventOrderDetailService {
        /**
         * With max-age=3600, a client cache, if one is configured, may answer with a copy up to an
         * hour old instead of contacting the server.
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserOrder/userActivityOrderDetail.do")
        Flowable<OrderDetailEventBean> getBeforeNews(@Query("userId") String userId, @Query("activityOrderId") String activityOrderId
        );
    }

    public Flowable<OrderDetailEventBean> post(String userId, String activityOrderId)
    {
        return service.getBeforeNews(userId,activityOrderId);
    }
}
