/*
 * Posts a new comment on an activity or a venue and returns the server's ResultBean. All six
 * fields travel as URL query parameters on the POST rather than in a body, so a long remark makes
 * the URL longer. post adds no processing of its own, so the caller must already have joined the
 * image URLs and the star scores into comma-separated strings.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发表评论
 */

public class ReleaseCommentModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    public interface ReleaseCommentService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=3600";

        @Headers(CACHE_CONTROL_AGE)
        @POST("/appActivity/addComment.do")
        Flowable<ResultBean> getBeforeNews(
                @Query("commentUserId") String commentUserId,
                @Query("commentType") String commentType,
                @Query("commentRkId") String commentRkId,
                @Query("commentRemark") String commentRemark,
                @Query("commentImgUrl") String commentImgUrl,
                @Query("commentStar") String commentStar
        );
    }

    ReleaseCommentService service =
            networkManager.getRetrofit("http://m.culture-app.example").create(ReleaseCommentService.class);

    /**
     * @param commentUserId 用户id
     * @param commentType   评论是对活动的评论还是场馆的评论  活动传1   场馆传2
     * @param commentRkId   活动或者场馆的主键id
     * @param commentRemark 都是必传参数 评论的内容
     * @param commentImgUrl 都是必传参数 图片地址  多张以逗号分隔  image1,image2,image3,.....imageN
     * @param commentStar   都是必传参数 分值 每个题目以逗号隔开 例如 1,2,3,4,5....N
     */
    public Flowable<ResultBean> post(String commentUserId, String commentType, String commentRkId, String commentRemark, String commentImgUrl, String commentStar) {

        // Arguments are passed in the same order as the interface's parameters, and all of them
        // are Strings. Swapping two of them still compiles but sends values under the wrong keys,
        // for example a remark of "Great" ending up in commentStar.
        return service.getBeforeNews(commentUserId, commentType, commentRkId, commentRemark, commentImgUrl, commentStar);
    }
}
