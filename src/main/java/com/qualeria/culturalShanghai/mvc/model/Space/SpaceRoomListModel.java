/*
 * Fetches one page of a venue's rooms as a SpaceRoomListBean. post forwards venueId, pageIndex and
 * pageNum to the Retrofit interface, which sends them as query parameters on a POST.
 */
package com.qualeria.culturalShanghai.mvc.model.Space;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.qualeria.culturalShanghai.entity.SpaceRoomListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceRoomListModel extends BaseModel {
    public final String TAG = getClass().getName();
    SpaceRoomListService service;

    public SpaceRoomListModel() {
        // The leading slash in the endpoint path makes Retrofit resolve it from the root of this
        // base URL, dropping any path the base URL carries.
        service = networkManager.getRetrofit("http://api.example").create(SpaceRoomListService.class);
    }

    public interface SpaceRoomListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/activityAppRoom.do")
        Flowable<SpaceRoomListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex,
                                                  @Query("pageNum") String pageNum);
    }

    public Flowable<SpaceRoomListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }
}
