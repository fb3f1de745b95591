/*
 * Gson fills orderList from the data of order/query. It is null, not empty, when the key is
 * absent, so callers must check it before iterating.
 */
package com.prinolix.qrcode.hunan.huaihua.net.getbean;

import java.util.List;

/**
 * The orders that an order query found.
 */
public class GetOrderPayBean {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String orderStatus;

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
