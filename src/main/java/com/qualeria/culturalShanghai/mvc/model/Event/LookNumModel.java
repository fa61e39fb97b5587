/*
 * Posts an activityId to the browse-count endpoint and returns the server's ResultBean as a
 * Flowable. post passes the id straight to the Retrofit proxy in service.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LookNumModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    LookNumService service = networkManager.getRetrofit("http://m.events-portal.example").create(LookNumService.class);

    /**
     * Each subscription to the returned Flowable sends one more request, so subscribing twice
     * posts twice.
     */
    public Flowable<ResultBean> post(String activityId) {
        return service.getBeforeNews(activityId);

    }

    /**
     * Requests send max-age=0 with activityId as the only query parameter.
     */
    public interface LookNumService {
        /**
         * @Description: 新增浏览量
         */
        @Headers("Cache-Control: public, max-age=0")

        @POST("/appActivity/appCmsActivityBrowseCount.do")
        Flowable<ResultBean> getBeforeNews(@Query("activityId") String activityId);

    }
}
