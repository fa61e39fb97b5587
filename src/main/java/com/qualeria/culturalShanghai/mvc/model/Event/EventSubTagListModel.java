/*
 * Fetches the activity-list sub-tags as a Flowable of EventTagSubBean. It takes no arguments, so
 * post only passes the call on to the Retrofit proxy.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventTagSubBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class EventSubTagListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EventSubTagListService service = networkManager.getRetrofit("http://m.events-portal.example").create(EventSubTagListService.class);

    /**
     * Each subscription to the returned Flowable sends its own POST with an empty query.
     */
    public Flowable<EventTagSubBean> post() {
        return service.getBeforeNews();

    }

    /**
     * Requests carry max-age=3600, one hour.
     */
    public interface EventSubTagListService {
        /**
         * 活动列表子标签
         */
        @Headers("Cache-Control: public, max-age=3600")

        @POST("/appActivity/appActivityListTagSub.do")
        Flowable<EventTagSubBean> getBeforeNews();

    }
}
