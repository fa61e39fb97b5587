/*
 * Fetches a user's collected venues page by page as a CollectSpaceListBean. post forwards userId,
 * pageIndex and pageNum unchanged to the Retrofit interface, which sends them as query parameters
 * on a POST.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.CollectSpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceListModel extends BaseModel {
    public final String TAG = getClass().getName();
    CollectSpaceListService service;

    public CollectSpaceListModel() {
        service = networkManager.getRetrofit("http://api.example").create(CollectSpaceListService.class);
    }

    public interface CollectSpaceListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/userAppCollectVen.do")
        Flowable<CollectSpaceListBean> getBeforeNews(@Query("userId") String userId,
        @Query("pageIndex") String pageIndex,@Query("pageNum") String pageNum);
    }

    /**
     * The paging arguments are strings, so the caller formats page numbers itself. Retrofit leaves
     * a null value out of the query.
     */
    public Flowable<CollectSpaceListBean> post(String userId, String pageIndex,String pageNum) {
        return service.getBeforeNews(userId,pageIndex,pageNum);
    }
}
