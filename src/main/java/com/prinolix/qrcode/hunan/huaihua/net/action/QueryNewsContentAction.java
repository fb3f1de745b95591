/*
 * Fetches one news item by contentId from news/content without login fields. On respCode 01 it
 * parses the data into a QueryNewsContentAckBody before calling the listener.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.tomyang.whpe.qrcode.bean.ack.QueryNewsContentAckBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求新闻内容. An answer other than 01 reaches the Faild callback with its message.
 */
public class QueryNewsContentAction extends BaseAction {
    private final Inter_QueryNewsContent inter;

    public QueryNewsContentAction(Activity activity, Inter_QueryNewsContent inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String contentId) {
        // A bare map is used, so no uid or token is sent and no stored login is needed.
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        post("news/content", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        if ("01".equals(list.get(0))) {
            // parseAllInfo returns the fresh empty body when the data is empty or not JSON, so the
            // success callback never gets null. The cast holds because the result always has the
            // fallback's class.
            inter.onQueryQueryNewsContentSucces((QueryNewsContentAckBody) JsonComomUtils.parseAllInfo(list.get(2), new QueryNewsContentAckBody()));
        } else {
            inter.onQueryQueryNewsContentFaild(list.get(1));
        }
    }

    @Override
    protected void onFaild(String message) {
        inter.onQueryQueryNewsContentFaild(message);
    }

    public interface Inter_QueryNewsContent {
        void onQueryQueryNewsContentSucces(QueryNewsContentAckBody contentAck);

        void onQueryQueryNewsContentFaild(String message);
    }
}
