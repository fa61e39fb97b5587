/*
 * Fetches the activity tags for a user as a Flowable of EventTagBean, forwarding userId to the
 * Retrofit proxy built from the inherited networkManager.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventTagBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TagEventModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    TagEventService service = networkManager.getRetrofit("http://m.events-portal.example").create(TagEventService.class);

    /**
     * A null userId is dropped from the query rather than sent, so the request still goes out
     * without it.
     */
    public Flowable<EventTagBean> post(String userId) {
        return service.getBeforeNews(userId);

    }

    /**
     * Requests send max-age=0.
     */
    public interface TagEventService {
        /**
         * @想够获取用户标签
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appActivityTagList.do")
        Flowable<EventTagBean> getBeforeNews(@Query("userId") String userId);

    }
}
