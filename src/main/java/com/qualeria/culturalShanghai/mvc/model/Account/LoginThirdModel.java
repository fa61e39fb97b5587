/*
 * Sends six caller-supplied user values to the login service and returns the server's UserBean
 * reply as a Flowable; post passes its arguments unchanged and in the same order to a Retrofit
 * proxy built at construction.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginThirdModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    LoginThirdService service =networkManager.getRetrofit("http://api-a.example").create(LoginThirdService.class);

    public Flowable<UserBean> post(String operId,String registerOrigin,String userBirthStr,String userNickName,String userHeadImgUrl,String userSex) {
        return service.getBeforeNews(operId,registerOrigin,userBirthStr,userNickName,userHeadImgUrl,userSex);
    }


    public interface LoginThirdService{

        /**
         * Every value is sent as a URL query parameter, so the POST carries no body, and Retrofit
         * drops a parameter whose argument is null.
         */
        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/login/appOpenUser.do")
        Flowable<UserBean> getBeforeNews(@Query("operId") String operId, @Query("registerOrigin") String registerOrigin,
                                         @Query("userBirthStr") String userBirthStr, @Query("userNickName") String userNickName,
                                         @Query("userHeadImgUrl") String userHeadImgUrl, @Query("userSex") String userSex);
    }
}
