/*
 * Gson keeps payParam as a JsonObject, so any keys the server puts there survive without a
 * matching class, unlike in the other payunity beans.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity;

import com.google.gson.JsonObject;

/**
 * A union-Alipay order: its parameters go to the plugin as they came.
 */
public class UnionAlipayBean {
    private String merchantOderNo;
    private JsonObject payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public JsonObject getPayParam() {
        return payParam;
    }
}
