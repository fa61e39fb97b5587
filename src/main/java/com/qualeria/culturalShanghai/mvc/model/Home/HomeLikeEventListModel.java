/*
 * Requests recommended activities for a user near a position. post puts userId, lat and lon into a
 * JSON object, logs it and sends it as the POST body through the Retrofit service made in the
 * constructor. The result is a Flowable of EventListBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeLikeEventListModel extends BaseModel {
    public final String TAG = getClass().getName();
    EventListService service;

    public HomeLikeEventListModel() {
        service = networkManager.getRetrofit("http://gateway.example:10019").create(EventListService.class);
    }

    /**
     * 猜你喜欢活动列表
     */
    public interface EventListService {
        @POST("/activity/recommendActivity")
        @Headers("Cache-Control: public, max-age="+0)
        Flowable<EventListBean> getBeforeNews(@Body RequestBody body);
    }

    public Flowable<EventListBean> post(String userId, String lat, String lon) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lon", lon);

        Gson g = new Gson();
        // post("u1", "31.2", "121.4") gives a body holding the keys userId, lat and lon with those
        // values; any null argument is omitted by Gson.
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }

}
