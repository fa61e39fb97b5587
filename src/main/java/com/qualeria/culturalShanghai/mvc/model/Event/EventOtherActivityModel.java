/*
 * Fetches activities tied to an association from a second host on port 10019. Unlike the other
 * models it sends a JSON request body: post wraps associationId in a one-entry map, serializes it
 * with Gson, logs it, and hands the body to the Retrofit proxy.
 */
package com.qualeria.culturalShanghai.mvc.model.Event;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class EventOtherActivityModel extends BaseModel {
    public final String TAG = this.getClass().getName();
    /**
     * A different base URL from the events models, with an explicit port, so this proxy talks to
     * another server.
     */
    EventOtherActivityService service = networkManager.getRetrofit("http://m.assoc-portal.example:10019").create(EventOtherActivityService.class);

    public Flowable<EventDetailBean> post(String associationId) {

        // associationId is sent as a JSON request body
        Map<String, String> map = new HashMap<>();
        map.put("associationId", associationId);
        Gson g = new Gson();
        // For associationId "42" the result is {"associationId":"42"}.
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        // The media type sets both the content type and UTF-8 as the encoding used to turn jsonStr
        // into bytes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }

    public interface EventOtherActivityService {
        /**
         * The body is already a RequestBody, so Retrofit sends it as is; max-age=60 is one minute.
         */
        @Headers("Cache-Control: public, max-age=60")
        @POST("/association/associationActivity?")
        Flowable<EventDetailBean> getBeforeNews(@Body RequestBody body);

    }
}
