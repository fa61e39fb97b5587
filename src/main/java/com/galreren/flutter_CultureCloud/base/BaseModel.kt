/*
 * Base for models. It builds a NetWorkManager when constructed and offers null-tolerant helpers
 * for reading JSON strings, formatting integers and filling maps.
 */
package com.galreren.flutter_CultureCloud.base

import android.util.Log

import com.galreren.flutter_CultureCloud.network.NetWorkManager

import org.json.JSONException
import org.json.JSONObject

/**
 * model基类
 */
open class BaseModel {

    var networkManager: NetWorkManager? = null
    open var TAG: String = javaClass.name

    //获取json字符串
    protected fun getString(json: JSONObject?,
                            key: String?): String? {
        // Starts as "" so that a JSONException, which is only logged, still returns an empty
        // string. Null comes back only for a null json or key.
        var value: String? = ""
        if (json == null || key == null) return null

        try {
            value = if (json.has(key) && !json.isNull(key)) {
                json.getString(key)
            } else ""
        } catch (e: JSONException) {
            Log.d("解析json错误", "key:" + key)
            e.printStackTrace()
        }

        return value
    }

    //字符串转整型
    fun getInteger(jsonString: String?): String {
        if (jsonString==null || jsonString=="" || jsonString=="null") return "0"

        var jsonInt = "" + jsonString.toDouble().toInt()
        if (jsonInt.length==1) {
            jsonInt = "0"+jsonInt
        }

        return jsonInt
    }

    //将value值先判空,再添加入map
    fun putMap(map: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) {
            map.put(key, value)
        }
    }

    init {
        networkManager = NetWorkManager.builder()
    }

    //停止网络请求
    fun connectionStop() {
        if (networkManager != null) {
            NetWorkManager.connectionStop()
        }
    }

}
