/*
 * Loads a page of nearby activities. post forwards the sort type, latitude, longitude and paging
 * values unchanged as query parameters to the Retrofit service built in the constructor, and
 * returns a Flowable of EventListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearEventModel extends BaseModel {
    public final String TAG = getClass().getName();
    NearEventService service;

    public NearEventModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(NearEventService.class);
    }

    /**
     * 广场附近，附近活动列表
     */
    public interface NearEventService {
        @POST("/wechatActivity/wcNearActivityList.do")
        @Headers("Cache-Control: public, max-age="+3600)
        Flowable<EventListBean> getBeforeNews(@Query("sortType") String sortType, @Query("Lat") String Lat, @Query("Lon") String Lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
    public Flowable<EventListBean> post(String sortType, String Lat, String Lon, String pageIndex, String pageNum) {

        return service.getBeforeNews(sortType, Lat, Lon, pageIndex, pageNum);
    }

}
