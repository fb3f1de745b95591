/*
 * Gson reads merchantOderNo and a payParam object whose only read field is tn; a missing payParam
 * leaves getPayParam() null.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity;

/**
 * A UnionPay order: its transaction number tn.
 */
public class UnionBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String tn;

        public String getTn() {
            return tn;
        }
    }
}
