/*
 * Sends a search keyword as a JSON body to the host on port 10019 and returns the decoded
 * SearchAutoBean as a Flowable. post builds the JSON with Gson, logs it, wraps it in a UTF-8
 * RequestBody and hands that to the Retrofit proxy.
 */
package com.qualeria.culturalShanghai.mvc.model.App;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SearchAutoBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SearchAutoListModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    SearchAutoListService service =  networkManager.getRetrofit("http://api-d.example:10019").create(SearchAutoListService.class);

    public Flowable<SearchAutoBean> post(String keyword) {

        // The keyword jazz serialises as {"keyword":"jazz"}, and the map is rebuilt on each call,
        // so calls share no state.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);

        Gson g = new Gson();
        String jsonStr = g.toJson(map);

        ContentUtil.makeLog("参数json", jsonStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        return service.getBeforeNews(body);
    }


    public interface SearchAutoListService {

        @Headers({"Cache-Control: public, max-age=0"})
        @POST("/activity/automatedName")
        Flowable<SearchAutoBean> getBeforeNews(@Body RequestBody content);
    }
}
