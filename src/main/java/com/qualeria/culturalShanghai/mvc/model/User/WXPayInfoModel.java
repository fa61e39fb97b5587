/*
 * Requests the payment configuration for an order and returns it as PayWxConfigInfo. Unlike the
 * other models, it sends a JSON body instead of query parameters. post puts orderId into a map,
 * serializes the map with Gson, hands the resulting string to ContentUtil.makeLog, and then wraps
 * it as the request body.
 */
package com.qualeria.culturalShanghai.mvc.model.User;

import com.google.gson.Gson;
import com.qualeria.culturalShanghai.base.BaseModel;
import com.galreren.flutter_CloudStation.entity.PayWxConfigInfo;
import com.qualeria.culturalShanghai.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 获取订单的微信支付配置信息
 */

public class WXPayInfoModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    public interface WXPayInfoService {
        String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=3600";

        @Headers(CACHE_CONTROL_AGE)
        @POST("/pay/wxpreapppay")
        Flowable<PayWxConfigInfo> getBeforeNews(
                @Body RequestBody params
        );
    }

    WXPayInfoService service =
            networkManager.getRetrofit("http://pay.culture-app.example:10019").create(WXPayInfoService.class);

    public Flowable<PayWxConfigInfo> post(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        Gson g = new Gson();
        // For an orderId of "A1", this produces the JSON text {"orderId":"A1"}.
        String gString = g.toJson(params);
        ContentUtil.makeLog("参数json", gString);
        // The explicit application/json media type labels the Gson output for the server, and the
        // given charset makes OkHttp encode the string as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), gString);
        return service.getBeforeNews(body);
    }
}
