/*
 * Confirms a room booking order. post forwards seven strings, from userId to tuserName, unchanged
 * and in the same order as query parameters to the Retrofit service created in the constructor,
 * and returns a Flowable of RoomBookInfoBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.RoomBookInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomBookInfoModel extends BaseModel {
    public final String TAG = getClass().getName();
    RoomBookInfoService service;

    public RoomBookInfoModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(RoomBookInfoService.class);
    }

    /**
     * 包房预订信息确认
     */
    public interface RoomBookInfoService {
        @POST("/appRoom/roomOrderConfirm.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<RoomBookInfoBean> getBeforeNews(@Query("userId") String userId, @Query("bookId") String bookId, @Query("orderName") String orderName, @Query("orderTel") String orderTel, @Query("purpose") String purpose, @Query("tuserId") String tuserId, @Query("tuserName") String tuserName);
    }

    /**
     * The arguments are positional strings, so swapping orderName and orderTel, for instance,
     * sends each under the other's query name with no error here. Null values are left out of the
     * URL.
     */
    public Flowable<RoomBookInfoBean> post(String userId, String bookId, String orderName, String orderTel, String purpose, String tuserId, String tuserName) {
        return service.getBeforeNews(userId, bookId, orderName, orderTel, purpose, tuserId, tuserName);
    }
}
