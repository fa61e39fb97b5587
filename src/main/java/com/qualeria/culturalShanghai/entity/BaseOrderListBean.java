/*
 * Puts both order kinds into one record type, so both lists in OrderListHistoryBean share a type
 * and can be sorted by a single comparison. The activity fields describe event orders and the room
 * fields describe room orders. The order, status, venue and team fields sit beside both groups.
 * Every field is text with only a getter, and the one piece of logic is the newest-first ordering
 * in compareTo.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * One order of the order lists, an event order (activityId set) or a room order. Sorted newest
 * first by orderTime (epoch seconds).
 */
public class BaseOrderListBean extends BaseBean implements Comparable<BaseOrderListBean> {
    /**
     * Seconds as text; compareTo parses it, so it must be a whole number that fits in a long.
     */
    private String orderTime;
    private String orderNumber;
    private String orderPrice;
    private String orderVotes;
    private String orderStatus;
    private String orderPayStatus;
    private String orderPaymentStatus;
    private String checkStatus;
    private String activityId;
    private String activityOrderId;
    private String activityName;
    private String activityIconUrl;
    private String activityAddress;
    private String activityEventDateTime;
    private String activitySeats;
    private String roomOrderId;
    private String roomOrderNo;
    private String roomName;
    private String roomPicUrl;
    private String roomTime;
    private String venueName;
    private String tuserId;
    private String tuserIsDisplay;
    private String tuserTeamName;

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderVotes() {
        return orderVotes;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderPayStatus() {
        return orderPayStatus;
    }

    public String getOrderPaymentStatus() {
        return orderPaymentStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityOrderId() {
        return activityOrderId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityEventDateTime() {
        return activityEventDateTime;
    }

    public String getActivitySeats() {
        return activitySeats;
    }

    public String getRoomOrderId() {
        return roomOrderId;
    }

    public String getRoomOrderNo() {
        return roomOrderNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    public String getRoomTime() {
        return roomTime;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getTuserId() {
        return tuserId;
    }

    public String getTuserIsDisplay() {
        return tuserIsDisplay;
    }

    public String getTuserTeamName() {
        return tuserTeamName;
    }

    @Override
    public int compareTo(BaseOrderListBean other) {
        // Passes the other order's time first, reversing the natural order so a sort puts the
        // larger, newer time first: orderTime "200" sorts before "100". Long.compare avoids the
        // overflow that subtracting and casting to int could give. Long.parseLong throws
        // NumberFormatException on a null, empty or non-numeric orderTime, and that exception ends
        // the whole sort.
        return Long.compare(Long.parseLong(other.orderTime), Long.parseLong(orderTime));
    }
}
