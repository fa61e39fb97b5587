/*
 * Posts a mobile number as JSON to the api-b host and returns the ResultBean reply as a Flowable.
 * post builds the JSON itself with Gson, logs it, wraps it as a UTF-8 JSON body and passes that
 * raw body to the Retrofit proxy.
 */
package com.qualeria.culturalShanghai.mvc.model.Account;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SendCheckMsgLoginModel extends BaseModel {

    public final String TAG = this.getClass().getName();


    SendCheckMsgLoginService service =networkManager.getRetrofit("http://api-b.example").create(SendCheckMsgLoginService.class);

    public Flowable<ResultBean> post(String mobileNo) {

        // A one-entry map serialises as a flat JSON object; for example, mobileNo 12345 becomes
        // {"mobileNo":"12345"}.
        Map<String, String> map = new HashMap<>();
        map.put("mobileNo", mobileNo);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        // A prebuilt RequestBody is sent without any Retrofit converter touching it, and the
        // string is encoded as UTF-8 under this content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }


    public interface SendCheckMsgLoginService{

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/user/sendCode")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody mobileNo);
    }
}
