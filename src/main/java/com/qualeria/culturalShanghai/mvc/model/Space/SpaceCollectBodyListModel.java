/*
 * Lists a venue's collection items page by page through the Retrofit service created in the
 * constructor, with post passing venueId, pageIndex and pageNum as query parameters. It posts to
 * the same path as AntiqueListModel but maps the reply into SpaceCollectBodyListBean instead of
 * AntiqueListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceCollectBodyListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceCollectBodyListModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceCollectBodyListService service;

    public SpaceCollectBodyListModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(SpaceCollectBodyListService.class);
    }

    /**
     * 场馆藏品列表
     */
    public interface SpaceCollectBodyListService {
        @POST("/appAntique/antiqueAppIndex.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<SpaceCollectBodyListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

    public Flowable<SpaceCollectBodyListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }
}
