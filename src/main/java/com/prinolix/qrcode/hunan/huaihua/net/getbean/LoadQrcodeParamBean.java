/*
 * Gson maps the data of the param answer into nested beans: cityQrParamConfig holds payWay, a list
 * of pay ways, each with a type, a code and a name.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean;

import java.util.List;

/**
 * The pay parameters stored after login; fields stay null when the JSON lacks them.
 */
public class LoadQrcodeParamBean {
    private CityQrParamConfigBean cityQrParamConfig;

    /**
     * Null when the key is missing, so a chain such as getCityQrParamConfig().getPayWay() needs a
     * null check at each step.
     */
    public CityQrParamConfigBean getCityQrParamConfig() {
        return cityQrParamConfig;
    }

    public static class CityQrParamConfigBean {
        private List<PayWayBean> payWay;

        public List<PayWayBean> getPayWay() {
            return payWay;
        }

        /**
         * payWayType tells what a way pays for: prepay (year check) or recharge (cloud recharge).
         */
        public static class PayWayBean {
            private String payWayType;
            private String payWayCode;
            private String payWayName;

            public String getPayWayType() {
                return payWayType;
            }

            public String getPayWayCode() {
                return payWayCode;
            }

            public String getPayWayName() {
                return payWayName;
            }
        }
    }
}
