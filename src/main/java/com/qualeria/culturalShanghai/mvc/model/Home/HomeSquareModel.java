/*
 * Loads a page of personalised square items for the home screen. post forwards userId, pageIndex
 * and pageNum unchanged to the Retrofit service created in the constructor. All three go as URL
 * query parameters on the POST, and the result arrives as a Flowable list of HomeSquareBean.
 */
package com.qualeria.culturalShanghai.mvc.model.Home;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.HomeSquareBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeSquareModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeSquareService service;

    public HomeSquareModel() {
        service = networkManager.getRetrofit("http://mobile.example").create(HomeSquareService.class);
    }

    /**
     * 首页推荐广场
     */
    public interface HomeSquareService {
        @POST("/wechat/getPersonalizeSquare.do")
        @Headers("Cache-Control: public, max-age="+60)
        Flowable<ArrayList<HomeSquareBean>> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
    public Flowable<ArrayList<HomeSquareBean>> post(String userId, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, pageIndex, pageNum);
    }

}
