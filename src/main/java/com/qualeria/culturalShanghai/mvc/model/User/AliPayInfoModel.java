/*
 * Sends an order id to the alipay preapppay endpoint as a JSON body. post wraps orderId in a map,
 * Gson serializes it to a JSON object, and the string is logged. It is then sent as a UTF-8 JSON
 * RequestBody in a POST, and the ResultBean comes back as a Flowable.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AliPayInfoModel extends BaseModel {
    public final String TAG = getClass().getName();
    AliPayInfoService service;

    public AliPayInfoModel() {
        // This base URL carries an explicit port, unlike the other models here; the endpoint's
        // leading slash still resolves from its root.
        service = networkManager.getRetrofit("http://pay.example:10019").create(AliPayInfoService.class);
    }

    public interface AliPayInfoService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/alipay/preapppay")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody params);
    }

    public Flowable<ResultBean> post(String orderId) {

        Map<String, String> map=new HashMap<>();
        // orderId "A1" yields the body {"orderId":"A1"}.
        map.put("orderId",orderId);
        Gson g=new Gson();
        String jsonStr= g.toJson(map);
        ContentUtil.makeLog("参数json",jsonStr);
        // RequestBody 即为最终的Post请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        return service.getBeforeNews(body);
    }


}
