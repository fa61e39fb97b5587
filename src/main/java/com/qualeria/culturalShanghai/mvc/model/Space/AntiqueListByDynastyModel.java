/*
 * Lists a venue's cultural relics filtered by dynasty, one page at a time. post forwards venueId,
 * antiqueDynasty, pageIndex and pageNum unchanged as query parameters to the Retrofit service
 * created in the constructor, and returns a Flowable of AntiqueListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.AntiqueListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AntiqueListByDynastyModel extends BaseModel {
    public final String TAG = getClass().getName();
    AntiqueListByDynastyService service;

    public AntiqueListByDynastyModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(AntiqueListByDynastyService.class);
    }

    /**
     * 文物列表根据朝代
     */
    public interface AntiqueListByDynastyService {
        @POST("/appAntique/screenAppAntiqueDynasty.do")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<AntiqueListBean> getBeforeNews(@Query("venueId") String venueId, @Query("antiqueDynasty") String antiqueDynasty, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

    /**
     * The paging values are plain strings and are not checked here. A null value drops that
     * parameter from the query string.
     */
    public Flowable<AntiqueListBean> post(String venueId, String antiqueDynasty, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, antiqueDynasty, pageIndex, pageNum);
    }
}
