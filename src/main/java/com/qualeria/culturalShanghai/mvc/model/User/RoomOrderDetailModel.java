/*
 * Fetches the detail of a single room order, identified by a user id and a room order id, and
 * returns it as an OrderDetailRoomBean. The service proxy is built when the model is constructed,
 * and post forwards both ids unchanged as query parameters.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.OrderDetailRoomBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomOrderDetailModel extends BaseModel {

    public final String TAG = this.getClass().getName();

//  此类用于获取空间订单详情

    public interface RoomOrderDetailService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=3600";

        /**
         * 获取空间订单详情
         */
        @Headers(CACHE_CONTROL_AGE)
        @POST("/appUserOrder/userRoomOrderDetail.do")
        Flowable<OrderDetailRoomBean> getBeforeNews(
                @Query("userId") String userId,
                @Query("roomOrderId") String roomOrderId);

    }


    /**
     * This is set by a field initializer, which Java runs only after the BaseModel constructor has
     * finished. networkManager must therefore already be usable by the time that constructor
     * returns.
     */
    RoomOrderDetailService service =
            networkManager.getRetrofit("http://m.culture-app.example")
                    .create(RoomOrderDetailService.class);

    /**
     * @param userId      用户Id
     * @param roomOrderId 空间订单Id
     */
    public Flowable<OrderDetailRoomBean> post(String userId, String roomOrderId) {
        return service.getBeforeNews(userId, roomOrderId);
    }

}
