/*
 * Fetches the activity comments for a user one page at a time as a CommentEventListBean. It sends
 * userId, pageIndex and pageNum as query parameters in a POST via the proxy built in the
 * constructor.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.CommentEventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentEventListModel extends BaseModel {
    public final String TAG = getClass().getName();
    CommentEventListService service;

    public CommentEventListModel() {
        service = networkManager.getRetrofit("http://api.example").create(CommentEventListService.class);
    }

    public interface CommentEventListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/appActivityCommentList.do")
        Flowable<CommentEventListBean> getBeforeNews(@Query("userId") String userId,
        @Query("pageIndex") String pageIndex,@Query("pageNum") String pageNum);
    }

    /**
     * The three strings are forwarded in order; Retrofit drops a null value from the query rather
     * than sending it empty.
     */
    public Flowable<CommentEventListBean> post(String userId, String pageIndex,String pageNum) {
        return service.getBeforeNews(userId,pageIndex,pageNum);
    }
}
