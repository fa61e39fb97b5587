/*
 * Sends a mobile number and password as a form-encoded login POST and hands back the reply,
 * decoded as a UserBean, as a Flowable; post only forwards to a Retrofit proxy built when the
 * instance is created.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoginPswModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    /**
     * This initialiser runs after BaseModel's constructor, so networkManager must already be set
     * by then.
     */
    LoginCheckMsgService service =networkManager.getRetrofit("http://api-a.example").create(LoginCheckMsgService.class);

    public Flowable<UserBean> post(String userMobileNo, String userPwd) {
        return service.getBeforeNews(userMobileNo, userPwd);
    }


    public interface LoginCheckMsgService{

        /**
         * Both arguments go into an x-www-form-urlencoded body, and Retrofit leaves out a field
         * whose value is null.
         */
        @Headers({"Cache-Control: public, max-age=0"})
        @FormUrlEncoded
        @POST("/login/doLogin.do")
        Flowable<UserBean> getBeforeNews(@Field("userMobileNo") String userMobileNo, @Field("userPwd") String userPwd);
    }
}
