/*
 * Loads a paged list of activities from the user history endpoint. post hands userId, pageIndex
 * and pageNum straight to the Retrofit proxy in service and returns its Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.Calendar;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HasJoinCalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    HasJoinCalendarEventListService service = networkManager.getRetrofit("http://m.events-portal.example").create(HasJoinCalendarEventListService.class);

    /**
     * Paging values are Strings sent unchanged, so the caller must compute the next pageIndex
     * itself.
     */
    public Flowable<EventListBean> post(String userId, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId,pageIndex,pageNum);

    }

    /**
     * All three arguments are sent as query parameters, with max-age=0 on each request.
     */
    public interface HasJoinCalendarEventListService {
        /**
         * 用户参与日历列表
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/wechatActivity/wcHistoryActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex,@Query("pageNum") String pageNum);

    }
}
