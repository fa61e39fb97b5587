/*
 * Turns raw activity fields, all passed as code strings, into display text for prices and booking
 * status. Both methods are static, keep no state and compare codes with "x".equals(...), so a null
 * code never matches and falls to the default branch.
 */
package com.qualeria.culturalShanghai.API;

import android.text.SpannableString;

import com.qualeria.culturalShanghai.entity.KillListBean;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class EventMethod {


    /**
     * 【活动】值格化价格显示
     */
    public static String checkEventPrice(String activityIsFree, String activityPriceType, String activityPriceStart, String activityPriceVip) {
        // The start price is shown unless the code is "3" and a VIP price exists. Charge codes "2"
        // and "3" then get a unit suffix, but only when the text is numeric. For example: code
        // "2", type "1", price "50" gives "50元/人". Type "9" with the same price falls back to
        // "50元/张". A non-numeric or empty price gives "收费". Any other code gives "免费". The start
        // price must not be null when it is kept and the code is "2" or "3", because
        // result.length() is called on it.
        String result = activityPriceStart;
        //票种为3且有 activityPriceVip 时，优先显示 activityPriceVip
        if ("3".equals(activityIsFree) && activityPriceVip != null && activityPriceVip.length() > 0) {
            result = activityPriceVip;
        }
        SpannableString spannableString = new SpannableString(result);

        //判断是否免费
        return ("2".equals(activityIsFree) || "3".equals(activityIsFree))
                ? ((result.length() > 0 && MyUtil.isNumeric(result))
                ? ("0".equals(activityPriceType) ? (result + "元起")
                : ("1".equals(activityPriceType) ? (result + "元/人")
                : "2".equals(activityPriceType) ? (result + "元/张")
                : "3".equals(activityPriceType) ? result + "元/份" : result + "元/张"))
                : "收费")
                : "免费";
    }

    /**
     * 【活加】活动是否是预定或散票
     */
    public static String checkEventPs(String activityIsReservation, String activitySupplementType, String spikeType, String activityAbleCount) {
        String result;

        // Reservation code "2" shows ticket availability, and a spike type of "1" takes precedence
        // over the remaining count.
        if ("2".equals(activityIsReservation)) {
            if ("1".equals(spikeType)) {
                result = "限时秒杀";
            } else {
                // For example, an activityAbleCount of "12" gives "余票12张". The count is
                // concatenated as is, so a null count becomes "余票null张".
                result = "余票" + activityAbleCount + "张";
            }
        } else {
            // Non-reservable activities are labelled by supplement type.
            if ("1".equals(activitySupplementType)) {
                result = "不可预订";
            } else if ("2".equals(activitySupplementType)) {
                result = "无需预约";
            } else if ("3".equals(activitySupplementType)) {
                result = "电话预约";
            } else {
                // Any other supplement code, including null, shows the same text as "2".
                result = "无需预约";
            }
        }
        return result;
    }


    public static String checkKillStatus(ArrayList<KillListBean.DataInfo> killList, int tag) {
        return null;
    }
}
