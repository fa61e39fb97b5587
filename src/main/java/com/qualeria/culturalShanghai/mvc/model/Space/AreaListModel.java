/*
 * Fetches the full list of areas with a parameterless GET, unlike the other models here, which use
 * POST. post only forwards to the Retrofit service created in the constructor and returns a
 * Flowable of AreaBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.AreaBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public class AreaListModel extends BaseModel {
    public final String TAG = getClass().getName();
    AreaListService service;

    public AreaListModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(AreaListService.class);
    }

    /**
     * 区域列表
     */
    public interface AreaListService {
        @GET("/appActivity/getAllArea.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<AreaBean> getBeforeNews();
    }

    public Flowable<AreaBean> post() {
        return service.getBeforeNews();
    }
}
