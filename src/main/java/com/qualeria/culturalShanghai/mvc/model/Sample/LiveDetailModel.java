/*
 * Fetches the details of a live activity. post wraps the liveActivityId in a one-key JSON object,
 * logs it and sends it as the POST body through the Retrofit service made in the constructor. The
 * result is a Flowable of ResultBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Sample;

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

public class LiveDetailModel extends BaseModel {
    public final String TAG = getClass().getName();
    LiveDetailService service;

    public LiveDetailModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(LiveDetailService.class);
    }

    /**
     * 直播活动详情
     */
    public interface LiveDetailService {
        @POST("liveActivity/toDetail")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<ResultBean> getBeforeNews(@Body RequestBody body);
    }

    /**
     * post("42") produces the body {"liveActivityId":"42"}. With a null ID, Gson omits the key and
     * the body becomes {}.
     */
    public Flowable<ResultBean> post(String liveActivityId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveActivityId", liveActivityId);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        // The media type fixes UTF-8 as the encoding of the JSON text sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }

}
