/*
 * Wraps a JSON string as an OkHttp body with the content type application/json and charset utf-8,
 * for the models' @Body parameters.
 */
package com.galreren.flutter_CloudStation.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON request bodies of the models.
 */
public class BaseRequestBody {

    public static RequestBody create(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
