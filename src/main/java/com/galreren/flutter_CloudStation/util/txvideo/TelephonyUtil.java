/*
 * Holds one shared call-state listener for the video player, together with the TelephonyManager it
 * was registered on. uninitPhoneListener unregisters it with LISTEN_NONE and clears both fields.
 */
package com.galreren.flutter_CloudStation.util.txvideo;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Call-state listener of the video player; uninitPhoneListener removes a registered one.
 */
public class TelephonyUtil {

    private static TelephonyUtil instance;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;

    public static TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public void uninitPhoneListener() {
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Clearing both fields makes a repeat call do nothing.
        mTelephonyManager = null;
        mPhoneStateListener = null;
    }
}
