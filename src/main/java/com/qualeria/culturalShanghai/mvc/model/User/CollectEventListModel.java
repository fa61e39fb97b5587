/*
 * Fetches a user's collected activities one page at a time as a CollectEventListBean. It POSTs
 * userId, pageIndex and pageNum as query parameters through the Retrofit proxy built in the
 * constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.CollectEventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectEventListModel extends BaseModel {
    public final String TAG = getClass().getName();
    CollectEventListService service;

    public CollectEventListModel() {
        service = networkManager.getRetrofit("http://api.example").create(CollectEventListService.class);
    }

    public interface CollectEventListService {
        /**
         * max-age=3600 lets a client cache, if one is configured, answer with a copy up to an hour
         * old, so a newly collected item may not appear at once.
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/userAppCollectAct.do")
        Flowable<CollectEventListBean> getBeforeNews(@Query("userId") String userId,
        @Query("pageIndex") String pageIndex,@Query("pageNum") String pageNum);
    }

    public Flowable<CollectEventListBean> post(String userId, String pageIndex,String pageNum) {
        return service.getBeforeNews(userId,pageIndex,pageNum);
    }
}
