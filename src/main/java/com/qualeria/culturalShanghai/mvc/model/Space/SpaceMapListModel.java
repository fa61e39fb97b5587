/*
 * Fetches a paged venue list for a location as a SpaceMapListBean. It POSTs appType, Lat, Lon,
 * pageIndex and pageNum as query parameters via the Retrofit proxy built in the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceMapListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceMapListModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceMapListService service;

    public SpaceMapListModel() {
        service = networkManager.getRetrofit("http://api.example").create(SpaceMapListService.class);
    }

    public interface SpaceMapListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/appVenueListIndex.do")
        Flowable<SpaceMapListBean> getBeforeNews(@Query("appType") String appType,
                                                 @Query("Lat") String Lat, @Query("Lon") String Lon,
                                                 @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

    /**
     * post does not subscribe; the request runs when the caller subscribes. All five strings are
     * forwarded in the same order as the interface declares them.
     */
    public Flowable<SpaceMapListBean> post(String appType, String Lat, String Lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(appType, Lat, Lon, pageIndex, pageNum);
    }
}
