/*
 * Fetches one page of the user's points records from appUserIntegralDetail.do as a ScoreBean. It
 * matches ScoreListModel except for the endpoint path. Its nested ScoreListService is a different
 * type from the one in ScoreListModel despite the shared simple name, so code that uses both must
 * qualify it.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.ScoreBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ScoreList30Model extends BaseModel {

    public final String TAG = this.getClass().getName();

    public interface ScoreListService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=3600";

        @Headers(CACHE_CONTROL_AGE)
        @POST("/appUser/appUserIntegralDetail.do")
        Flowable<ScoreBean> getBeforeNews(
                @Query("userId") String userId,
                @Query("pageIndex") String pageIndex,
                @Query("pageNum") String pageNum
               );

    }


    ScoreListService service =
            networkManager.getRetrofit("http://m.culture-app.example").create(ScoreListService.class);

    /**
     * @param userId    用戶id
     * @param pageIndex 当前页
     * @param pageNum   1页面个数
     */
    public Flowable<ScoreBean> post(String userId, String pageIndex, String pageNum) {
        // Values go out exactly as given: a pageIndex of "1" and a pageNum of "10" become
        // pageIndex=1 and pageNum=10 on the URL.
        return service.getBeforeNews(userId,pageIndex,pageNum);
    }
}
