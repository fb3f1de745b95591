/*
 * Searches orders by posting source, queryKey and queryValue with the login fields to order/query.
 * The raw answer list reaches the listener, and its data carries orderList, the shape that
 * GetOrderPayBean reads.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询订单：the orders of source whose queryKey field equals queryValue, as orderList.
 */
public class QueryOrderPayAction extends BaseAction {
    private final Inter_Queryorderpayinfo inter;

    public QueryOrderPayAction(Activity activity, Inter_Queryorderpayinfo inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String source, String queryKey, String queryValue) {
        // All three values must be non-null, because Retrofit refuses null entries in a field map.
        Map<String, String> params = loginParams();
        params.put("source", source);
        params.put("queryKey", queryKey);
        params.put("queryValue", queryValue);
        post("order/query", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        inter.onQueryorderpaySucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onQueryorderpayFaild(message);
    }

    public interface Inter_Queryorderpayinfo {
        void onQueryorderpaySucces(ArrayList<String> list);

        void onQueryorderpayFaild(String message);
    }
}
