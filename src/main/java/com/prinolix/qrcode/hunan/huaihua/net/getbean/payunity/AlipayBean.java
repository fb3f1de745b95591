/*
 * Gson reads this pay way's pay/unify data: merchantOderNo, spelled the same way in the JSON key,
 * and payParam.orderStr.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity;

/**
 * An Alipay order: its signed order string.
 */
public class AlipayBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
