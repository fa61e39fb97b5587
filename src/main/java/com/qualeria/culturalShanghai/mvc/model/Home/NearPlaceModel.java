/*
 * Looks up place information by a place code. post passes the code as the placeCode query
 * parameter to a Retrofit service created once in the constructor, which uses its own base host.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.PlaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearPlaceModel extends BaseModel {
    public final String TAG = getClass().getName();
    NearPlaceService service;

    public NearPlaceModel() {
        service = networkManager.getRetrofit("http://portal.example").create(NearPlaceService.class);
    }

    /**
     * 获取当前申城位置
     */
    public interface NearPlaceService {
        @POST("/wechat/getPlaceInfoByCode.do")
        @Headers("Cache-Control: public, max-age="+3600)
        Flowable<PlaceListBean> getBeforeNews(@Query("placeCode") String placeCode);
    }
    public Flowable<PlaceListBean> post(String placeCode) {

        return service.getBeforeNews(placeCode);
    }

}
