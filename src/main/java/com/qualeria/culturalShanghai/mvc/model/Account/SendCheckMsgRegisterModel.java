/*
 * Posts a single mobile number as a query parameter to the login service and returns the
 * ResultBean reply as a Flowable, through a Retrofit proxy built per instance.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SendCheckMsgRegisterModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    SendCheckMsgService service =networkManager.getRetrofit("http://api-a.example").create(SendCheckMsgService.class);

    /**
     * Retrofit leaves a null number out of the query string, so the request is still sent, only
     * without the parameter.
     */
    public Flowable<ResultBean> post(String userMobileNo) {
        return service.getBeforeNews(userMobileNo);
    }


    public interface SendCheckMsgService{

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/login/userCode.do")
        Flowable<ResultBean> getBeforeNews(@Query("userMobileNo") String userMobileNo);
    }
}
