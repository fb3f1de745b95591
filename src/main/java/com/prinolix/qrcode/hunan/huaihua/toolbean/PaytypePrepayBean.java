/*
 * Holds one payment-way option: level, code and display name strings, plus an isSelect flag.
 */
package com.prinolix.qrcode.hunan.huaihua.toolbean;

public class PaytypePrepayBean {
    private String payLevel;
    private String payWayCode;
    private String payWayName;
    /**
     * Defaults to false. setSelect changes only this instance, so any one-selected-at-a-time rule
     * across a list must be enforced by the caller.
     */
    private boolean isSelect;

    public String getPayLevel() {
        return payLevel;
    }

    public String getPayWayCode() {
        return payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
