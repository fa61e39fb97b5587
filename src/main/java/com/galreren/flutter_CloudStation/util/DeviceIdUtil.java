/*
 * Returns ANDROID_ID when the system gives a non-empty one. Otherwise the first call makes a
 * random UUID with the dashes removed, giving 32 hex characters, and stores it. Later calls return
 * the stored id until the app's data is cleared.
 */
package com.galreren.flutter_CloudStation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备ID: ANDROID_ID, else a random id kept in the app's preferences.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences pref = context.getSharedPreferences("DeviceIdUtil", Context.MODE_PRIVATE);
        String id = pref.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, and the new id is returned at once.
            pref.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
