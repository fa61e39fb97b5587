/*
 * Fetches personalised home-page content for a user as a list of HomeContentBean. post forwards
 * the user ID to a Retrofit service created once in the constructor. The userId travels in the URL
 * query string of the POST, and Retrofit leaves the parameter out when it is null.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.HomeContentBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeContentModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeContentService service;

    public HomeContentModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(HomeContentService.class);
    }

    /**
     * 首页热门推荐
     */
    public interface HomeContentService {
        @POST("/wechat/getPersonalizeContent.do")
        @Headers("Cache-Control: public, max-age="+60)
        Flowable<ArrayList<HomeContentBean>> getBeforeNews(@Query("userId") String userId);
    }
    public Flowable<ArrayList<HomeContentBean>> post(String userId) {
        return service.getBeforeNews(userId);
    }

}
