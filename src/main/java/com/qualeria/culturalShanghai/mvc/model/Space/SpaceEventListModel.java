/*
 * Requests one page of a venue's activities as an EventListBean. It sends venueId, pageIndex and
 * pageNum as query parameters on a POST, through the Retrofit proxy created in the constructor.
 * post only returns the Flowable; the caller subscribes and handles errors.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceEventListModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceEventListService service;

    public SpaceEventListModel() {
        service = networkManager.getRetrofit("http://api.example").create(SpaceEventListService.class);
    }

    public interface SpaceEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/venueAppCmsActivity.do")
        Flowable<EventListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex,
                                              @Query("pageNum") String pageNum);
    }

    /**
     * The paging values are strings and are passed through without any check.
     */
    public Flowable<EventListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }
}
