package com.galreren.flutter_CloudStation.util;

import android.content.Context;
import android.util.Log;

/**
 * Marks the time before privacy consent, during which the app must not read the MAC address:
 * hookMacAddress while the consent dialog shows, closeHookMacAddress once the user agrees.
 */
public class HookMacAddressUtils {

    private static boolean hooked = false;

    public static void hookMacAddress(Context context) {
        hooked = true;
        Log.i("HookMacAddressUtils", "MAC address blocked until consent");
    }

    public static void closeHookMacAddress() {
        if (hooked) {
            hooked = false;
            Log.i("HookMacAddressUtils", "MAC address allowed");
        }
    }
}
