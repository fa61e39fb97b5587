/*
 * Loads a page of nearby venues. post passes latitude, longitude, page index and page size
 * straight through as query parameters to the Retrofit service created in the constructor, and
 * returns a Flowable of SpaceListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearSpaceModel extends BaseModel {
    public final String TAG = getClass().getName();
    NearSpaceService service;

    public NearSpaceModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(NearSpaceService.class);
    }

    /**
     * 附近场馆列表
     */
    public interface NearSpaceService {
        @POST("/wechatVenue/wcNearVenueList.do")
        @Headers("Cache-Control: public, max-age="+3600)
        Flowable<SpaceListBean> getBeforeNews(@Query("Lat") String Lat, @Query("Lon") String Lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
    /**
     * Nothing is sent until the returned Flowable is subscribed, and Retrofit leaves a null
     * argument out of the query string.
     */
    public Flowable<SpaceListBean> post(String Lat, String Lon, String pageIndex, String pageNum) {

        return service.getBeforeNews(Lat, Lon, pageIndex, pageNum);
    }

}
