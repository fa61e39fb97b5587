/*
 * Requests the home-page banner adverts. post packs the position and type into a JSON object, logs
 * it and sends it as the POST body through the Retrofit service, which the constructor builds once
 * from the inherited networkManager. The result is a Flowable of HomeBannerBean, and the request
 * goes out only when that Flowable is subscribed.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeBannerModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeBannerService service;

    public HomeBannerModel() {
        service = networkManager.getRetrofit("http://gateway.example:10019").create(HomeBannerService.class);
    }

    /**
     * 首页banner
     */
    public interface HomeBannerService {
        @POST("/advertRecommend/pageAdvertRecommend")
        @Headers("Cache-Control: public, max-age="+60)
        Flowable<HomeBannerBean> getBeforeNews(@Body RequestBody body);
    }

    /**
     * Gson leaves out null map values, so a null argument drops its key. post("1", "2") yields
     * {"advertPostion":"1","advertType":"2"}, with key order not fixed by the HashMap.
     */
    public Flowable<HomeBannerBean> post(String advertPostion, String advertType) {
        Map<String, String> map = new HashMap<>();
        map.put("advertPostion", advertPostion);
        map.put("advertType", advertType);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }

}
