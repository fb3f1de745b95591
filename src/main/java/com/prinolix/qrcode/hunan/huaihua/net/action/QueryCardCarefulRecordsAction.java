/*
 * Lists the review orders by posting just the login fields to cardcareful/records. The raw answer
 * list reaches the listener, which must check respCode at index 0 before parsing the data at index
 * 2.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 年审记录：data.recordList holds the user's review orders.
 */
public class QueryCardCarefulRecordsAction extends BaseAction {
    private final Inter_QueryCardCarefulRecords inter;

    public QueryCardCarefulRecordsAction(Activity activity, Inter_QueryCardCarefulRecords inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction() {
        post("cardcareful/records", loginParams());
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        // Nothing here checks respCode; the list is passed on as BaseAction built it.
        inter.onQueryRecordsSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onQueryRecordsFaild(message);
    }

    public interface Inter_QueryCardCarefulRecords {
        void onQueryRecordsSucces(ArrayList<String> list);

        void onQueryRecordsFaild(String message);
    }
}
