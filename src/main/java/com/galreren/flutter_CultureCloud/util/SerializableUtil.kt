package com.galreren.flutter_CultureCloud.util

import android.util.Base64
import com.google.gson.Gson

/**
 * Turns a bean into the text form kept under "flutter.ct_user_info": JSON, then Base64, the form
 * that MyApplication.getUserinfo decodes (Base64Cipher) and parses (Gson).
 */
object SerializableUtil {

    //对象 -> JSON 字符串
    fun SerializableToString(obj: Any): String {
        return Gson().toJson(obj)
    }

    //字符串 -> Base64
    fun encodeBase64(str: String): String {
        return Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
