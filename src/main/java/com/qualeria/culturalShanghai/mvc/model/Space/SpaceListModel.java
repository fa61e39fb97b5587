/*
 * Fetches a filtered, sorted, paged venue list as a SpaceListBean. The constructor builds the
 * Retrofit proxy once per model instance. post passes its ten string arguments straight to the
 * interface, which sends each as a query parameter on a POST.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceListModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceListService service;

    public SpaceListModel() {
        service = networkManager.getRetrofit("http://api.example").create(SpaceListService.class);
    }

    public interface SpaceListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/appVenueList.do")
        Flowable<SpaceListBean> getBeforeNews(@Query("userId") String userId, @Query("venueType") String venueType,
                                              @Query("venueArea") String venueArea, @Query("venueMood") String venueMood,
                                              @Query("sortType") String sortType, @Query("venueIsReserve") String venueIsReserve,
                                              @Query("Lat") String Lat, @Query("Lon") String Lon,
                                              @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

    /**
     * Argument order must match the interface exactly. All ten are Strings, so swapping Lat and
     * Lon, or pageIndex and pageNum, still compiles but sends the wrong values. Lat and Lon go out
     * under the capitalised query keys shown.
     */
    public Flowable<SpaceListBean> post(String userId, String venueType, String venueArea, String venueMood,
                                        String sortType, String venueIsReserve, String Lat, String Lon, String pageIndex, String pageNum) {

        return service.getBeforeNews(userId, venueType, venueArea, venueMood, sortType, venueIsReserve, Lat, Lon, pageIndex, pageNum);
    }
}
