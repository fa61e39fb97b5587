/*
 * Has the same shape as CancelEvnetOrderModel but for rooms. post sends userId and roomOrderId as
 * query parameters to the removeAppRoomOrder endpoint and returns a ResultBean Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CancelRoomOrderModel extends BaseModel {
    public final String TAG = getClass().getName();
    CancelRoomOrderService service;

    public CancelRoomOrderModel() {
        service = networkManager.getRetrofit("http://api.example").create(CancelRoomOrderService.class);
    }

    public interface CancelRoomOrderService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserVenue/removeAppRoomOrder.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("roomOrderId") String roomOrderId);
    }

    /**
     * post does not subscribe; the caller chooses the threads and handles failures.
     */
    public Flowable<ResultBean> post(String userId, String roomOrderId) {
        return service.getBeforeNews(userId,roomOrderId);
    }
}
