/*
 * Requests the browse count of a venue by venueId, which post forwards as a query parameter to the
 * Retrofit service created in the constructor. The reply arrives as a Flowable of ResultBean, and
 * the request's max-age of 0 means no stored copy is reused without revalidation.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LookSpaceNumModel extends BaseModel {
    public final String TAG = getClass().getName();
    LookNumService service;

    public LookSpaceNumModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(LookNumService.class);
    }

    /**
     * 获取当前场馆浏览数
     */
    public interface LookNumService {
        @POST("/appVenue/appCmsVenueBrowseCount.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<ResultBean> getBeforeNews(@Query("venueId") String venueId);
    }

    public Flowable<ResultBean> post(String venueId) {
        return service.getBeforeNews(venueId);
    }
}
