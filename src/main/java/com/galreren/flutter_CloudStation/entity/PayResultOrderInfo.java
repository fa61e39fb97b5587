/*
 * Holds one e-ticket row as plain fields, each with a getter and setter and no logic. Every field
 * except seats starts null.
 */
package com.galreren.flutter_CloudStation.entity;

/**
 * One e-ticket row of the payment result. seats stays "" unless set.
 */
public class PayResultOrderInfo {
    private String title;
    /**
     * The getter is getVenuename, not getVenueName as in PayInfo, so code that copies between the
     * two classes must use each class's own name.
     */
    private String venuename;
    private String date;
    /**
     * Starts as "" so a row built without seats can be shown without a null check. setSeats(null)
     * still stores null.
     */
    private String seats = "";
    private String linkman;
    private String ticketCode;
    private String qrCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVenuename() {
        return venuename;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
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

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
