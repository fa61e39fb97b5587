/*
 * Lists a venue's cultural relics filtered by type name, one page at a time, through the Retrofit
 * service created in the constructor. The result is a Flowable of AntiqueListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.AntiqueListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AntiqueListByTypeModel extends BaseModel {
    public final String TAG = getClass().getName();
    AntiqueListService service;

    public AntiqueListByTypeModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(AntiqueListService.class);
    }

    /**
     * 文物列表根据类型
     */
    public interface AntiqueListService {
        @POST("/appAntique/screenAppAntiqueTypeName.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<AntiqueListBean> getBeforeNews(@Query("venueId") String venueId, @Query("antiqueTypeName") String antiqueTypeName, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

    /**
     * All four arguments go unchanged into the URL query string of the POST. The paging strings
     * are not validated here, and Retrofit omits any argument that is null.
     */
    public Flowable<AntiqueListBean> post(String venueId, String antiqueTypeName, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, antiqueTypeName, pageIndex, pageNum);
    }
}
