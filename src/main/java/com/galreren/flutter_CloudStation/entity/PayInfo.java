/*
 * Holds one pay-page row as plain fields, each with a getter and setter and no checks or derived
 * values. The class itself does not enforce which fields go with which type. Unset strings stay
 * null and type stays 0, the order row.
 */
package com.galreren.flutter_CloudStation.entity;

/**
 * One row of the pay page: type 0 order (title, venue, date, seats, linkman), 1 price (ticket
 * price, number, total), 2 payment choice.
 */
public class PayInfo {
    /**
     * Stays 0, the order row, until setType is called.
     */
    private int type;
    private String title;
    private String venueName;
    private String date;
    private String seats;
    private String linkman;
    /**
     * The price and the count are kept as text, so nothing here computes anything: total_price is
     * not derived from ticket_price and num.
     */
    private String ticket_price;
    private String num;
    private String total_price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
