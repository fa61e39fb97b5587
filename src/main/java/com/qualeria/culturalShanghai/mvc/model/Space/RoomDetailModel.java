/*
 * Fetches the details of one room by roomId, which post passes as a query parameter to the
 * Retrofit service built in the constructor. The call returns a Flowable of RoomDetailBean and
 * sends the request only once it is subscribed.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.RoomDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomDetailModel extends BaseModel {
    public final String TAG = getClass().getName();
    RoomDetailService service;

    public RoomDetailModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(RoomDetailService.class);
    }

    /**
     * 包房详情
     */
    public interface RoomDetailService {
        @POST("/appRoom/roomAppDetail.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<RoomDetailBean> getBeforeNews(@Query("roomId") String roomId);
    }

    public Flowable<RoomDetailBean> post(String roomId) {
        return service.getBeforeNews(roomId);
    }
}
