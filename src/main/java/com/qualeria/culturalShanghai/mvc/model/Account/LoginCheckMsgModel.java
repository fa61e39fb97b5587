/*
 * Sends the phone number and SMS code as a JSON POST and returns a Flowable that yields the reply
 * as a LoginBean. Retrofit's Flowable is cold, so the request runs only when the caller
 * subscribes.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.LoginBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Logs in with the SMS code sent by SendCheckMsgLoginModel.
 */
public class LoginCheckMsgModel extends BaseModel {

    /**
     * Holds the runtime class name, so a caller can match a reply to this model by comparing it
     * with the request tag.
     */
    public final String TAG = this.getClass().getName();


    /**
     * Built once per model instance when the field initialiser runs, using the networkManager
     * inherited from BaseModel.
     */
    LoginCheckMsgService service = networkManager.getRetrofit("http://api-b.example").create(LoginCheckMsgService.class);

    public Flowable<LoginBean> post(String mobileNo, String code) {

        Map<String, String> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("code", code);

        // Gson turns the map into a flat JSON object with the two string keys mobileNo and code.
        String jsonStr = new Gson().toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }


    public interface LoginCheckMsgService {

        /**
         * max-age=0 tells caches not to reuse a stored reply without revalidating, so each login
         * goes to the server.
         */
        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/user/codeLogin")
        Flowable<LoginBean> getBeforeNews(@Body RequestBody body);
    }
}
