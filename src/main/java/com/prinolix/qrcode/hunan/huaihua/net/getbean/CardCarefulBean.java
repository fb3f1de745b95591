/*
 * Gson fills the private fields by exact key name from the review answer's data; a missing key
 * leaves its field null.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean;

/**
 * The review order: its amount in cents, as text, and its order id.
 */
public class CardCarefulBean {
    private String reviewAmount;
    private String plateOrderId;

    public String getReviewAmount() {
        return reviewAmount;
    }

    public String getPlateOrderId() {
        return plateOrderId;
    }
}
