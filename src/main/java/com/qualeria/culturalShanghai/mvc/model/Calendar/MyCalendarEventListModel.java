/*
 * Requests one page of a user's own calendar activities between two dates. post passes userId, the
 * date range and the paging values in order to the Retrofit proxy held in service, and subscribers
 * receive the parsed EventListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Calendar;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MyCalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    MyCalendarEventListService service = networkManager.getRetrofit("http://m.events-portal.example").create(MyCalendarEventListService.class);

    /**
     * startDate and endDate are sent as given; their format and whether start is before end are
     * left to the caller and server. A null argument is dropped from the query.
     */
    public Flowable<EventListBean> post(String userId, String startDate, String endDate, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, startDate, endDate, pageIndex, pageNum);

    }

    /**
     * Sends the five values as query parameters of the POST and asks, with max-age=0, that no
     * cached copy be reused unchecked.
     */
    public interface MyCalendarEventListService {
        /**
         * @Description: 个人文化日历活动列表
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/wechatActivity/wcMyCultureCalendarList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId,
                                              @Query("startDate") String startDate,
                                              @Query("endDate") String endDate,
                                              @Query("pageIndex") String pageIndex,
                                              @Query("pageNum") String pageNum);

    }
}
