/*
 * Loads one page of activities near a coordinate for a user, filtered by type, price and
 * reservation and ordered by sortType. post forwards its nine strings to the Retrofit proxy and
 * returns the Flowable of EventListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    NearEventListService service = networkManager.getRetrofit("http://m.events-portal.example").create(NearEventListService.class);

    /**
     * The nine Strings pass through by position. Here activityIsFree comes before sortType and
     * then activityIsReservation, unlike EventListModel.post, so copying a call between the two
     * models sends values under the wrong names.
     */
    public Flowable<EventListBean> post(String userId, String activityType, String Lat, String Lon, String activityIsFree, String sortType, String activityIsReservation, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, activityType, Lat, Lon, activityIsFree, sortType, activityIsReservation, pageIndex, pageNum);

    }

    /**
     * Coordinates are sent as capital Lat and Lon, like EventListModel. max-age=0 applies to each
     * request.
     */
    public interface NearEventListService {
        /**
         * @想够获取附近文体活动列表
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/appActivity/appNearActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("activityType") String activityType, @Query("Lat") String Lat, @Query("Lon") String Lon, @Query("activityIsFree") String activityIsFree, @Query("sortType") String sortType, @Query("activityIsReservation") String activityIsReservation, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);

    }
}
