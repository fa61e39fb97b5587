/*
 * Fetches one page of orders awaiting review from appUserCheckOrder.do, using the same
 * OrderListHistoryBean response type as the history list. post forwards its arguments unchanged to
 * the Retrofit proxy held in service, so paging is left entirely to the caller.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.OrderListHistoryBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OrderListWaitCheckModel extends BaseModel {

    public final String TAG = this.getClass().getName();

//  此类用于等待审核的订单的获取数据

    public interface OrderListWaitCheckService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=3600";

        /**
         * 获取等待审核的订单列表
         */
        @Headers(CACHE_CONTROL_AGE)
        @POST("/appUserOrder/appUserCheckOrder.do")
        Flowable<OrderListHistoryBean> getBeforeNews(
                @Query("userId") String userId,
                @Query("pageIndex") String pageIndex,
                @Query("pageNum") String pageNum);

    }


    OrderListWaitCheckService service =
            networkManager.getRetrofit("http://m.culture-app.example")
                    .create(OrderListWaitCheckService.class);

    /**
     * @param userId    用户id
     * @param pageIndex 当前页
     * @param pageNum   总页数
     */
    public Flowable<OrderListHistoryBean> post(String userId, String pageIndex, String pageNum) {
        // Retrofit leaves out any @Query parameter whose value is null, so a null argument drops
        // that key from the request instead of sending an empty value.
        return service.getBeforeNews(userId, pageIndex, pageNum);
    }

}
