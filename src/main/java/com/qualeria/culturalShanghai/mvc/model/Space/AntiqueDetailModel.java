/*
 * Fetches the details of one cultural relic by antiqueId, which post forwards as a query parameter
 * to the Retrofit service built once in the constructor. The request's max-age of 0 requires any
 * stored copy to be revalidated with the server, so each subscription reaches it.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.AntiqueDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AntiqueDetailModel extends BaseModel {
    public final String TAG = getClass().getName();
    AntiqueDetailService service;

    public AntiqueDetailModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(AntiqueDetailService.class);
    }

    /**
     * 文物详情
     */
    public interface AntiqueDetailService {
        @POST("/appAntique/antiqueAppDetail.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<AntiqueDetailBean> getBeforeNews(@Query("antiqueId") String antiqueId);
    }

    public Flowable<AntiqueDetailBean> post(String antiqueId) {
        return service.getBeforeNews(antiqueId);
    }
}
