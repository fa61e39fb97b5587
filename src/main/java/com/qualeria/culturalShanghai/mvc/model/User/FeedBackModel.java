/*
 * Submits feedback. post sends userId, feedContent and feedImgUrl as query parameters in a POST to
 * the appFeedInformation endpoint, via the nested RoomOrderDetailService, and returns a ResultBean
 * Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FeedBackModel extends BaseModel {
    public final String TAG = getClass().getName();
    RoomOrderDetailService service;

    public FeedBackModel() {
        service = networkManager.getRetrofit("http://account.example").create(RoomOrderDetailService.class);
    }

    public interface RoomOrderDetailService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/appFeedInformation.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId,
                                           @Query("feedContent") String feedContent, @Query("feedImgUrl") String feedImgUrl
        );
    }

    /**
     * feedContent travels in the URL rather than a body, so Retrofit percent-encodes it and long
     * text makes the request line longer.
     */
    public Flowable<ResultBean> post(String userId,String feedContent,String feedImgUrl)
    {
        return service.getBeforeNews(userId,feedContent,feedImgUrl);
    }
}
