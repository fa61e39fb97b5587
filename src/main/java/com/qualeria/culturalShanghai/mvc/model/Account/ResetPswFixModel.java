package com.qualeria.culturalShanghai.mvc.model.Account;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ResetPswFixModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    ResetPswFixService service =networkManager.getRetrofit("http://api-a.example").create(ResetPswFixService.class);

    public Flowable<ResultBean> post(String userId, String password, String newPassword) {
        return service.getBeforeNews(userId, password, newPassword);
    }


    public interface ResetPswFixService{

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/appUser/appValidatePwd.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("password") String password, @Query("newPassword") String newPassword);
    }
}
