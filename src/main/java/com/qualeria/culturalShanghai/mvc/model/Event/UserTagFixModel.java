/*
 * Saves a user's chosen tags by posting userId and userSelectTag as query parameters to
 * addUserTags.do, and returns the server's ResultBean as a Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserTagFixModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    UserTagFixService service = networkManager.getRetrofit("http://m.events-portal.example").create(UserTagFixService.class);

    /**
     * userSelectTag is one String sent as is, apart from URL encoding; joining several tags into
     * it is the caller's job.
     */
    public Flowable<ResultBean> post(String userId, String userSelectTag) {
        return service.getBeforeNews(userId, userSelectTag);

    }

    /**
     * The single method adds max-age=3600, one hour, to each request.
     */
    public interface UserTagFixService {
        /**
         * 保存用户选择的标签
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appTag/addUserTags.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("userSelectTag") String userSelectTag);

    }
}
