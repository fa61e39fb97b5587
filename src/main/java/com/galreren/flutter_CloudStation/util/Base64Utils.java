/*
 * Encodes with NO_WRAP, so the output has no line breaks. Decodes with DEFAULT, so wrapped input
 * is still read. Input that is not valid Base64 makes decode throw IllegalArgumentException.
 */
package com.galreren.flutter_CloudStation.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text; decodeString reverses encodeString.
 */
public class Base64Utils {

    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String code) {
        return new String(Base64.decode(code, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
