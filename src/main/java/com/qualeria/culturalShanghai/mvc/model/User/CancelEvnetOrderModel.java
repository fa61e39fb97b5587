/*
 * Posts userId and activityOrderId as query parameters to the removeAppActivity endpoint and
 * returns the server's ResultBean as a Flowable. The constructor creates the Retrofit proxy once.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CancelEvnetOrderModel extends BaseModel {
    public final String TAG = getClass().getName();
    CancelEvnetOrderService service;

    public CancelEvnetOrderModel() {
        service = networkManager.getRetrofit("http://api.example").create(CancelEvnetOrderService.class);
    }

    public interface CancelEvnetOrderService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserActivity/removeAppActivity.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId,
        @Query("activityOrderId") String activityOrderId);
    }

    /**
     * Argument order matters: both are Strings, so swapping them still compiles but sends each
     * value under the other's key.
     */
    public Flowable<ResultBean> post(String userId, String activityOrderId) {
        return service.getBeforeNews(userId,activityOrderId);
    }
}
