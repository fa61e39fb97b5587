/*
 * Requests one page of calendar activities for a user, date and activity type near a coordinate.
 * post forwards its seven strings to the Retrofit proxy in service and returns its Flowable of
 * EventListBean unchanged.
 */
package com.qualeria.culturalShanghai.mvc.model.Calendar;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    /**
     * This initializer runs right after BaseModel's constructor, so networkManager must already be
     * set by then; the proxy is built once per model instance.
     */
    CalendarEventListService service = networkManager.getRetrofit("http://m.events-portal.example").create(CalendarEventListService.class);

    /**
     * All arguments are Strings matched by position, so swapping two still compiles but sends
     * values under the wrong query names. Retrofit leaves a null argument out of the URL.
     */
    public Flowable<EventListBean> post(String userId,  String selectDate, String activityType, String lat, String lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId,  selectDate,  activityType,  lat,  lon,  pageIndex,  pageNum);

    }

    /**
     * Each parameter becomes a URL query parameter of the POST, not a body field. max-age=0 asks
     * that no cached copy be reused unchecked.
     */
    public interface CalendarEventListService {
        /**
         * @Description: 文化日历活动列表
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/wechatActivity/wcCultureCalendarList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId,
                                              @Query("selectDate") String selectDate,
                                              @Query("activityType") String activityType,
                                              @Query("lat") String lat,
                                              @Query("lon") String lon,
                                              @Query("pageIndex") String pageIndex,
                                              @Query("pageNum")String pageNum);

    }
}
