/*
 * Fetches the event list of one activity from appActivityEventList.do as a Flowable of
 * KillListBean, passing activityId through to the Retrofit proxy built from the inherited
 * networkManager.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.KillListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class KillListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    KillListService service = networkManager.getRetrofit("http://m.events-portal.example").create(KillListService.class);

    /**
     * A null activityId is dropped from the query by Retrofit rather than sent as text.
     */
    public Flowable<KillListBean> post(String activityId) {
        return service.getBeforeNews(activityId);

    }

    /**
     * Each request adds max-age=0.
     */
    public interface KillListService {
        /**
         * @Description: 杀价场次列表
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/appActivity/appActivityEventList.do")
        Flowable<KillListBean> getBeforeNews(@Query("activityId") String activityId);

    }
}
