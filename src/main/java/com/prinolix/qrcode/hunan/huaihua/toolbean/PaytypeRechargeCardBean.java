/*
 * Holds one payment-way option as level, code and display-name strings, the same three as
 * PaytypePrepayBean but without its isSelect flag. Each field stays null until set.
 */
package com.prinolix.qrcode.hunan.huaihua.toolbean;

public class PaytypeRechargeCardBean {

    private String payLevel;

    private String payWayCode;

    private String payWayName;

    public String getPayLevel() {
        return payLevel;
    }

    public String getPayWayCode() {
        return payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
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
}
