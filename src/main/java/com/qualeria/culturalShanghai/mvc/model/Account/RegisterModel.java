/*
 * Submits a registration of mobile number, user name, password and code as a form-encoded POST and
 * returns the server's ResultBean as a Flowable; post forwards its four arguments unchanged to a
 * Retrofit proxy created when the instance is built.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RegisterModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    RegisterService service =networkManager.getRetrofit("http://api-a.example").create(RegisterService.class);

    public Flowable<ResultBean> post(String userMobileNo, String userName, String userPwd,String code) {
        return service.getBeforeNews(userMobileNo, userName, userPwd,code);
    }


    public interface RegisterService{

        /**
         * The four values form the x-www-form-urlencoded body, and a null argument is omitted
         * rather than sent empty.
         */
        @Headers({"Cache-Control: public, max-age=0"})
        @FormUrlEncoded
        @POST("/login/doRegister.do")
        Flowable<ResultBean> getBeforeNews(@Field("userMobileNo") String userMobileNo, @Field("userName") String userName,@Field("userPwd") String userPwd, @Field("code") String code);
    }
}
