/*
 * String checks and cleanup: isNotEmpty is false for null or "", and replaceBlank removes every
 * whitespace run and maps null to "".
 */
package com.galreren.flutter_CloudStation.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    //去掉空格、制表符和换行
    public static String replaceBlank(String str) {
        return str == null ? "" : Pattern.compile("\\s+").matcher(str).replaceAll("");
    }
}
