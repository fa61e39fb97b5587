/*
 * Posts a mobile number, a new password and a code as a form-encoded request and returns the
 * server's ResultBean as a Flowable; the Retrofit proxy is created once per instance when its
 * fields initialise.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ResetPswForgetModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    ResetPswForgetService service =networkManager.getRetrofit("http://api-a.example").create(ResetPswForgetService.class);

    /**
     * The parameter order is mobile number, then new password, then code, which matches the
     * parameter order of the service method.
     */
    public Flowable<ResultBean> post(String userMobileNo,String newPassword,String code) {
        return service.getBeforeNews(userMobileNo,newPassword,code);
    }


    public interface ResetPswForgetService{

        @Headers({"Cache-Control: public, max-age=0"})
        @FormUrlEncoded
        @POST("/appUser/editTerminalUserByPwd.do")
        Flowable<ResultBean> getBeforeNews(@Field("userMobileNo") String userMobileNo, @Field("newPassword") String newPassword,@Field("code") String code);
    }
}
