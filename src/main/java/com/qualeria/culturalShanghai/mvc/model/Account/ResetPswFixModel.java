/*
 * Sends a user id with the current and the new password as a form-encoded POST and returns the
 * ResultBean reply as a Flowable, through a Retrofit proxy created at construction.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ResetPswFixModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    ResetPswFixService service =networkManager.getRetrofit("http://api-a.example").create(ResetPswFixService.class);

    /**
     * Argument order matters here: the second string is posted as password and the third as
     * newPassword, so swapping them at a call site changes the request.
     */
    public Flowable<ResultBean> post(String userId, String password, String newPassword) {
        return service.getBeforeNews(userId, password, newPassword);
    }


    public interface ResetPswFixService{

        @Headers({"Cache-Control: public, max-age=0"})
        @FormUrlEncoded
        @POST("/appUser/appValidatePwd.do")
        Flowable<ResultBean> getBeforeNews(@Field("userId") String userId, @Field("password") String password, @Field("newPassword") String newPassword);
    }
}
