/*
 * Updates a user's sex and name. post sends userId, userSex and userName as query parameters in a
 * POST to the editTerminalUser endpoint and returns a ResultBean Flowable from the proxy built in
 * the constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FixUserInfoModel extends BaseModel {
    public final String TAG = getClass().getName();
    FixUserInfoService service;

    public FixUserInfoModel() {
        service = networkManager.getRetrofit("http://account.example").create(FixUserInfoService.class);
    }

    public interface FixUserInfoService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/editTerminalUser.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId,
                                           @Query("userSex") String userSex, @Query("userName") String userName
        );
    }

    /**
     * Retrofit drops a null userSex or userName from the query rather than sending it as an empty
     * value.
     */
    public Flowable<ResultBean> post(String userId,String userSex,String userName)
    {
        return service.getBeforeNews(userId,userSex,userName);
    }
}
