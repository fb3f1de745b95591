/*
 * Gson reads merchantOderNo and a payParam object holding the seven pay-request fields, all kept
 * as strings, timestamp included.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat order: the fields of WeChat's pay request.
 */
public class WeichatBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
