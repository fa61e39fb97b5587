/*
 * Removes an activity from a user's collection by posting userId and activityId as query
 * parameters, and returns the server's ResultBean as a Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Desc: 活动收藏取消
 */

public class CollectCancelModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CollectCancelService service = networkManager.getRetrofit("http://m.events-portal.example").create(CollectCancelService.class);

    /**
     * Takes the same two arguments, in the same order, as CollectModel.post; only the endpoint
     * differs.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

    /**
     * The one method adds max-age=3600, one hour, to each request.
     */
    public interface CollectCancelService {

        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/appDelCollectActivity.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);

    }
}
