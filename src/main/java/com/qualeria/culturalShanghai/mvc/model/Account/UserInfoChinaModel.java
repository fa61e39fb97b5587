/*
 * Fetches one user by id and returns the decoded UserBean as a Flowable; the id is sent as a query
 * parameter on a bodyless POST to the api-c host.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserInfoChinaModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    /**
     * The host is the only thing that differs from UserInfoModel, whose service interface and path
     * are the same.
     */
    UserInfoService service =  networkManager.getRetrofit("http://api-c.example").create(UserInfoService.class);

    public Flowable<UserBean> post(String userId) {
        return service.getBeforeNews(userId);
    }


    public interface UserInfoService{

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/appUser/queryTerminalUserById.do")
        Flowable<UserBean> getBeforeNews(@Query("userId") String userId);
    }
}
