/*
 * Plain holder for one payment entry: date, money, payPurpose, paytype and budengStatus. Every
 * field is a String with a matching getter and setter, and all are null until set. Nothing here
 * parses, checks or formats values, so they keep whatever text the producer supplied.
 */
package com.prinolix.qrcode.hunan.huaihua.toolbean;

public class ConsumrecordsBean {

    private String date;

    private String budengStatus;

    /**
     * Money is text, so callers must parse it before doing arithmetic and handle null or malformed
     * values themselves.
     */
    private String money;

    private String payPurpose;

    private String paytype;

    public String getBudengStatus() {
        return budengStatus;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getPayPurpose() {
        return payPurpose;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setBudengStatus(String budengStatus) {
        this.budengStatus = budengStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayPurpose(String payPurpose) {
        this.payPurpose = payPurpose;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
