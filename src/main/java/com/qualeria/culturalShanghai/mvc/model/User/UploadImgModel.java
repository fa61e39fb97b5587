/*
 * Uploads one image file as a multipart POST and returns the server's ResultBean. post wraps the
 * File in a form-data part, and the four descriptive strings travel as query parameters alongside
 * it. Unlike the other models in this package, it targets a different host and sends max-age=0 in
 * its cache header.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;

import io.reactivex.Flowable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class UploadImgModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    public interface UploadImgService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=0";

        /**
         * 上传图片
         */
        @Headers(CACHE_CONTROL_AGE)
        @Multipart
        @POST("appUser/uploadAppFiles.do")
        Flowable<ResultBean> getBeforeNews(
                @Query("userId") String userId,
                @Query("cemmentId") String cemmentId,
                @Query("uploadType") String uploadType,
                @Query("modelType") String modelType,
                @Part MultipartBody.Part file);

    }


    UploadImgService service =
            networkManager.getRetrofit("http://china.culture-app.example")
                    .create(UploadImgService.class);

    /**
     * @param userId     用户Id或场馆Id
     * @param cemmentId  评论Id
     * @param uploadType 是否是上传评论图片 0 普通图片  1评论图片
     * @param modelType  模块类别 场馆：VENUE、活动：ACTIVITY 、空间：ROOM、用户：USER 、团队：GROUP
     * @param imgFile    上传文件
     */
    public Flowable<ResultBean> post(String userId, String cemmentId, String uploadType, String modelType, File imgFile) {
        /**构建要上传的文件**/
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);

        // The part goes out under the form field name "file" and carries the file's own name, for
        // example "a.jpg" for /sdcard/pic/a.jpg. imgFile must be non-null because getName is
        // called on it here.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);

        // The file's contents are read only when OkHttp writes the request body after the Flowable
        // is subscribed, so the file must still exist at that point.
        return service.getBeforeNews(userId, cemmentId, uploadType, modelType, body);
    }

}
