/*
 * Fetches one page of advert-recommended activities for a tag, used as banner content, as a
 * Flowable of BannerEventBean. post forwards tagId, pageIndex and pageNum to the Retrofit proxy
 * unchanged.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.BannerEventBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BannerEventModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    /**
     * Built at construction from the inherited networkManager, against the same host as the other
     * event models.
     */
    BannerEventService service = networkManager.getRetrofit("http://m.events-portal.example").create(BannerEventService.class);

    public Flowable<BannerEventBean> post(String tagId, String pageIndex, String pageNum) {
        return service.getBeforeNews(tagId,pageIndex,pageNum);

    }

    /**
     * max-age=60 is one minute, between the 0 and 3600 used elsewhere.
     */
    public interface BannerEventService {
        /**
         * @想够获取促成---bannner部分
         */
        @Headers("Cache-Control: public, max-age=60")

        @POST("/appActivity/appAdvertRecommendList.do")
        Flowable<BannerEventBean> getBeforeNews(@Query("tagId") String tagId, @Query("pageIndex") String pageIndex,@Query("pageNum") String pageNum);

    }
}
