/*
 * Base for data models, offering null-tolerant JSON string reads, two-digit number formatting, map
 * puts that skip nulls, and a shared network manager whose connections can be stopped.
 */
package com.qualeria.culturalShanghai.base;

import android.util.Log;

import com.galreren.flutter_CultureCloud.network.NetWorkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    public String TAG;
    public NetWorkManager networkManager = NetWorkManager.builder();

    /**
     * 根据String类型的key获取json对应对象，并且json对应的key中的值是String类型的值，
     * 遍历方法
     *
     * @param json 传递json对象
     * @param key  要获取要素的key
     * @return 返回key对应的值组成的String对象
     */
    protected String getString(JSONObject json, String key) {
        // Results: a null json or key gives null, and a missing or JSON-null key gives an empty
        // string. A JSONException is logged and also gives an empty string, because str keeps this
        // initial value.
        String str = "";
        if (json == null || key == null) {
            return null;
        }
        try {
            if (json.has(key) && !json.isNull(key)) {// 判断key是否存在并且对应的值是否为空
                str = json.getString(key);// 如果key存在并且对应值不为空
            } else {
                return "";// 如果key不存在或者key对应的值为空
            }

        } catch (JSONException e) {
            Log.d("解析json错误", "key:" + key);
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 传入string类型数字，返回带01类似的数据
     *
     * @param s
     * @return
     */
    public String getInteger(String s) {
        String str = "";
        if (s != null && !s.equals("") && !s.equals("null")) {
            // The value is truncated, not rounded: "3.7" gives 3, then "03" after padding. "12"
            // stays "12", and "-3" is two characters long, so it is not padded. Text that is not a
            // number makes parseDouble throw NumberFormatException.
            double a = Double.parseDouble(s);
            int b = (int) a;
            str = str + b;
            if (str.length() == 1) {
                str = "0" + str;
            }
        } else {
            str = "0";
        }
        return str;
    }

    /**
     * 判断类型并添加进map
     *
     * @param map
     * @param key
     * @param value
     */
    public void putMap(Map<String, String> map, String key, String value) {
        // Null values are skipped, so the map never receives a null value and any existing entry
        // for the key is kept.
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * 停止网络请求连接
     */
    public void connectionStop() {
        if (networkManager != null) {
            // The instance field only guards the call; the stop itself goes through a static
            // method.
            NetWorkManager.connectionStop();
        }
    }
}
