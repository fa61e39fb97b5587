/*
 * Holds the reply for one activity order's detail: a status string, a DataInfo with the order and
 * its event, and an ErrorMsgBean. DataInfo nests the delivery address as an AddressInfo, so a
 * reader goes from the outer bean through data into orderAddress. Every field is plain storage
 * with a getter and setter, and nothing is parsed, validated or copied. All values except
 * cancelIsEnd are Strings that stay null until set.
 */
package com.galreren.flutter_CloudStation.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

//活动订单详情
public class OrderDetailEventBean extends BaseBean {

    private String status;
    /**
     * data has no access modifier, unlike its neighbours, so code in this package can read or
     * replace it without calling setData.
     */
    DataInfo data;
    /**
     * msg is held separately from data. Nothing here prevents both or neither from being set, so
     * callers null-check each before reading.
     */
    private ErrorMsgBean msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored DataInfo itself, so changes made through it show up in this bean.
     */
    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public ErrorMsgBean getMsg() {
        return msg;
    }

    public void setMsg(ErrorMsgBean msg) {
        this.msg = msg;
    }

    /**
     * Order detail fields: the order's identity and prices, the activity and venue it is for,
     * event dates and times, payment state, cancellation limits and an optional delivery address.
     */
    public static class DataInfo extends BaseBean {

        private String orderPayStatus;
        private String activityId;
        private String activityName;
        /**
         * activityPayPrice, orderPrice and costTotalCredit are Strings that are never summed or
         * compared here. Any arithmetic happens after the caller parses them, and that parse fails
         * on null.
         */
        private String activityPayPrice;
        private String activitySite;
        private String activityAddress;
        private String activityEventDateTime;
        private String activitySalesOnline;
        /**
         * activitySeats is one String, kept as it arrives. Any splitting into separate seats is
         * left to the caller.
         */
        private String activitySeats;
        private String activityQrcodeUrl;
        private String venueName;
        private String venueAddress;
        private String activityOrderId;
        private String orderNumber;
        private String orderName;
        private String orderTime;
        private String orderValidateCode;
        private String orderPrice;
        private String orderLine;
        private String orderPhoneNo;
        private String eventDate;
        private String eventTime;
        private String activityIconUrl;
        /**
         * now is kept as text beside the event and cancel dates. Comparing it with eventDate or
         * cancelEndTime needs both values parsed with the same format first.
         */
        private String now;
        private String costTotalCredit;
        private String activityIsDel;
        private String activityIsReservation;
        /**
         * Coordinates are Strings. For example, "31.2" must go through Double.parseDouble before
         * use, and that throws on null or non-numeric text.
         */
        private String activityLon;
        private String activityLat;
        /**
         * orderPaymentStatus is a separate field from orderPayStatus. Setting one leaves the other
         * untouched, so the two can disagree.
         */
        private String orderPaymentStatus;
        private String eventEndDate;
        /**
         * The delivery address is null until set. getOrderAddress returns the stored object, so
         * edits made through it change this bean.
         */
        private AddressInfo orderAddress;
        private String orderPayTime;
        private String orderPayType;
        private String activitySmsType;
        private String cancelEndTime;
        /**
         * This is the only primitive field. An int defaults to 0 when never set, so an absent
         * value cannot be told apart from an explicit 0, whereas every String field stays null.
         */
        private int cancelIsEnd;//取消报名是否过期

        public int getCancelIsEnd() {
            return cancelIsEnd;
        }

        /**
         * Accepts any int. No range is enforced, so values other than 0 and 1 are stored as given.
         */
        public void setCancelIsEnd(int cancelIsEnd) {
            this.cancelIsEnd = cancelIsEnd;
        }

        public String getCancelEndTime() {
            return cancelEndTime;
        }

        public void setCancelEndTime(String cancelEndTime) {
            this.cancelEndTime = cancelEndTime;
        }

        public String getActivitySmsType() {
            return activitySmsType;
        }

        public void setActivitySmsType(String activitySmsType) {
            this.activitySmsType = activitySmsType;
        }

        public AddressInfo getOrderAddress() {
            return orderAddress;
        }

        public void setOrderAddress(AddressInfo orderAddress) {
            this.orderAddress = orderAddress;
        }

        public String getEventDate() {
            return eventDate;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate;
        }

        public String getOrderPayTime() {
            return orderPayTime;
        }

        public void setOrderPayTime(String orderPayTime) {
            this.orderPayTime = orderPayTime;
        }

        public String getOrderPayType() {
            return orderPayType;
        }

        public void setOrderPayType(String orderPayType) {
            this.orderPayType = orderPayType;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getCostTotalCredit() {
            return costTotalCredit;
        }

        public void setCostTotalCredit(String costTotalCredit) {
            this.costTotalCredit = costTotalCredit;
        }

        public String getActivitySeats() {
            return activitySeats;
        }

        public void setActivitySeats(String activitySeats) {
            this.activitySeats = activitySeats;
        }

        public String getEventEndDate() {
            return eventEndDate;
        }

        public void setEventEndDate(String eventEndDate) {
            this.eventEndDate = eventEndDate;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            this.activityAddress = activityAddress;
        }

        public String getActivitySite() {
            return activitySite;
        }

        public void setActivitySite(String activitySite) {
            this.activitySite = activitySite;
        }

        public String getActivityLat() {
            return activityLat;
        }

        public void setActivityLat(String activityLat) {
            this.activityLat = activityLat;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getVenueAddress() {
            return venueAddress;
        }

        public void setVenueAddress(String venueAddress) {
            this.venueAddress = venueAddress;
        }

        public String getActivityPayPrice() {
            return activityPayPrice;
        }

        public void setActivityPayPrice(String activityPayPrice) {
            this.activityPayPrice = activityPayPrice;
        }

        public String getOrderLine() {
            return orderLine;
        }

        public void setOrderLine(String orderLine) {
            this.orderLine = orderLine;
        }

        public String getOrderValidateCode() {
            return orderValidateCode;
        }

        public void setOrderValidateCode(String orderValidateCode) {
            this.orderValidateCode = orderValidateCode;
        }

        public String getActivitySalesOnline() {
            return activitySalesOnline;
        }

        public void setActivitySalesOnline(String activitySalesOnline) {
            this.activitySalesOnline = activitySalesOnline;
        }

        public String getOrderVotes() {
            return orderVotes;
        }

        public void setOrderVotes(String orderVotes) {
            this.orderVotes = orderVotes;
        }

        /**
         * orderVotes is declared after its accessors, which Java allows. It is an ordinary
         * instance field like the rest and is null until set.
         */
        private String orderVotes;

        public String getVenueName() {
            return venueName;
        }

        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public String getOrderPayStatus() {
            return orderPayStatus;
        }

        public void setOrderPayStatus(String orderPayStatus) {
            this.orderPayStatus = orderPayStatus;
        }

        public String getActivityEventDateTime() {
            return activityEventDateTime;
        }

        public void setActivityEventDateTime(String activityEventDateTime) {
            this.activityEventDateTime = activityEventDateTime;
        }

        public String getOrderPaymentStatus() {
            return orderPaymentStatus;
        }

        public void setOrderPaymentStatus(String orderPaymentStatus) {
            this.orderPaymentStatus = orderPaymentStatus;
        }

        public String getActivityOrderId() {
            return activityOrderId;
        }

        public void setActivityOrderId(String activityOrderId) {
            this.activityOrderId = activityOrderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getActivityQrcodeUrl() {
            return activityQrcodeUrl;
        }

        public void setActivityQrcodeUrl(String activityQrcodeUrl) {
            this.activityQrcodeUrl = activityQrcodeUrl;
        }

        /**
         * Returns the stored text unchanged. No clock is read here, so the value is only as
         * current as whatever set it.
         */
        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public String getActivityIsDel() {
            return activityIsDel;
        }

        public void setActivityIsDel(String activityIsDel) {
            this.activityIsDel = activityIsDel;
        }

        public String getOrderPhoneNo() {
            return orderPhoneNo;
        }

        public void setOrderPhoneNo(String orderPhoneNo) {
            this.orderPhoneNo = orderPhoneNo;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getActivityIconUrl() {
            return activityIconUrl;
        }

        public void setActivityIconUrl(String activityIconUrl) {
            this.activityIconUrl = activityIconUrl;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getActivityLon() {
            return activityLon;
        }

        public void setActivityLon(String activityLon) {
            this.activityLon = activityLon;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getActivityIsReservation() {
            return activityIsReservation;
        }

        public void setActivityIsReservation(String activityIsReservation) {
            this.activityIsReservation = activityIsReservation;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        /**
         * One delivery address split into province, city, area and detail, with the receiver's
         * name and mobile number, plus ids tying it to a user and an order.
         */
        public static class AddressInfo extends BaseBean {

            /**
             * terminalUserAddressId and orderAddressId are two independent ids. Nothing here keeps
             * them consistent.
             */
            private String terminalUserAddressId;
            private String orderAddressId;
            private String addressArea;
            private String recieverName;
            private String addressProvince;
            private String detailedAddress;
            private String recieverMobileNo;
            private String addressCity;
            private String userId;
            /**
             * addressStatus is a String flag, compared as text by callers.
             */
            private String addressStatus;

            public String getRecieverName() {
                return recieverName;
            }

            public void setRecieverName(String recieverName) {
                this.recieverName = recieverName;
            }

            /**
             * The mobile number is held as text, so leading zeros or a plus sign survive as given.
             * No format is checked.
             */
            public String getRecieverMobileNo() {
                return recieverMobileNo;
            }

            public void setRecieverMobileNo(String recieverMobileNo) {
                this.recieverMobileNo = recieverMobileNo;
            }

            public String getAddressProvince() {
                return addressProvince;
            }

            public void setAddressProvince(String addressProvince) {
                this.addressProvince = addressProvince;
            }

            public String getAddressCity() {
                return addressCity;
            }

            public void setAddressCity(String addressCity) {
                this.addressCity = addressCity;
            }

            public String getAddressArea() {
                return addressArea;
            }

            public void setAddressArea(String addressArea) {
                this.addressArea = addressArea;
            }

            /**
             * detailedAddress is stored apart from province, city and area. Showing a full address
             * means joining the parts in the caller, with nulls skipped.
             */
            public String getDetailedAddress() {
                return detailedAddress;
            }

            public void setDetailedAddress(String detailedAddress) {
                this.detailedAddress = detailedAddress;
            }

            public String getAddressStatus() {
                return addressStatus;
            }

            /**
             * Stored as given; no value is rejected, including null.
             */
            public void setAddressStatus(String addressStatus) {
                this.addressStatus = addressStatus;
            }

            public String getTerminalUserAddressId() {
                return terminalUserAddressId;
            }

            public void setTerminalUserAddressId(String terminalUserAddressId) {
                this.terminalUserAddressId = terminalUserAddressId;
            }

            public String getOrderAddressId() {
                return orderAddressId;
            }

            public void setOrderAddressId(String orderAddressId) {
                this.orderAddressId = orderAddressId;
            }

            public String getUserId() {
                return userId;
            }

            /**
             * Stores the user id unchecked. Nothing compares it with any other user id in the
             * bean.
             */
            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }

}
