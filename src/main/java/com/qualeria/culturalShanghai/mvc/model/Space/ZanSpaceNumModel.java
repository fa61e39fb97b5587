/*
 * Fetches one page of a venue's wantgo list as a ZanListBean. It POSTs venueId, pageIndex and
 * pageNum as query parameters through the Retrofit proxy built in the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.ZanListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanSpaceNumModel extends BaseModel {
    public final String TAG = getClass().getName();
    ZanNumService service;

    public ZanSpaceNumModel() {
        service = networkManager.getRetrofit("http://api.example").create(ZanNumService.class);
    }

    public interface ZanNumService {
        /**
         * max-age=0 stops a stored copy from being reused without revalidation, so each page is
         * fetched fresh.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/appVenueUserWantgoList.do")
        Flowable<ZanListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex,
                @Query("pageNum") String pageNum);
    }

    public Flowable<ZanListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }
}
