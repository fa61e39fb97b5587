/*
 * Books a room for a user. post forwards userId, roomId and bookId as query parameters to the
 * Retrofit service created in the constructor and returns a Flowable of RoomOrderBean. The request
 * is sent each time the Flowable is subscribed, so subscribing twice posts the booking twice.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.RoomOrderBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomOrderModel extends BaseModel {
    public final String TAG = getClass().getName();
    RoomOrderService service;

    public RoomOrderModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(RoomOrderService.class);
    }

    /**
     * 包房预约
     */
    public interface RoomOrderService {
        @POST("/appRoom/roomBook.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<RoomOrderBean> getBeforeNews(@Query("userId") String userId, @Query("roomId") String roomId, @Query("bookId") String bookId);
    }

    public Flowable<RoomOrderBean> post(String userId, String roomId, String bookId) {
        return service.getBeforeNews(userId, roomId, bookId);
    }
}
