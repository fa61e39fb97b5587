/*
 * Sends userId and shareLink as query parameters in a POST to the forwardingIntegral endpoint. It
 * returns the outcome as a ResultBean Flowable, and the Retrofit proxy is built once in the
 * constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AddScoreShareModel extends BaseModel {
    public final String TAG = getClass().getName();
    AddScoreShareService service;

    public AddScoreShareModel() {
        service = networkManager.getRetrofit("http://account.example").create(AddScoreShareService.class);
    }

    public interface AddScoreShareService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/forwardingIntegral.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId,
                                           @Query("shareLink") String shareLink
        );
    }

    /**
     * Retrofit URL-encodes shareLink as a query value, so a link containing ? or & arrives intact
     * rather than splitting the query.
     */
    public Flowable<ResultBean> post(String userId, String shareLink)
    {
        return service.getBeforeNews(userId,shareLink);
    }
}
