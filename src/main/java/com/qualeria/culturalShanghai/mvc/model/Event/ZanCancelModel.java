/*
 * Removes a user's want-to-go mark on an activity by posting userId and activityId to
 * deleteActivityUserWantgo.do, and returns the server's ResultBean as a Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanCancelModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    ZanCancelService service = networkManager.getRetrofit("http://m.events-portal.example").create(ZanCancelService.class);

    /**
     * Takes the same arguments, in the same order, as ZanModel.post; only the endpoint differs, so
     * the two models pair up.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);

    }

    /**
     * Requests carry max-age=3600, one hour.
     */
    public interface ZanCancelService {
        /**
         * @Description: 点赞取消
         */
        @Headers("Cache-Control: public, max-age=3600")

        @POST("/appActivity/deleteActivityUserWantgo.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);

    }
}
