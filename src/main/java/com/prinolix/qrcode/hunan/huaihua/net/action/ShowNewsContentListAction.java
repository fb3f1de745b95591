/*
 * Fetches a news list by posting type, phone and count to news/list without login fields. On
 * respCode 01 it parses the data into a QueryNewsListAckBody for the listener.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.tomyang.whpe.qrcode.bean.ack.QueryNewsListAckBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求某类新闻的列表（最多 count 条）. An answer other than 01 reaches the Faild callback with its
 * message.
 */
public class ShowNewsContentListAction extends BaseAction {
    private final Inter_ShowNewsContentList inter;

    public ShowNewsContentListAction(Activity activity, Inter_ShowNewsContentList inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String type, String phone, String count) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("phone", phone);
        // count goes out as text, such as "10"; no number check happens here, so the caller must
        // format it.
        params.put("count", count);
        post("news/list", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        if ("01".equals(list.get(0))) {
            // Empty or malformed data gives a fresh empty QueryNewsListAckBody rather than null,
            // so the listener never has to null-check the body itself.
            inter.onShowNewsContentListSucces((QueryNewsListAckBody) JsonComomUtils.parseAllInfo(list.get(2), new QueryNewsListAckBody()));
        } else {
            inter.onShowNewsContentListFaild(list.get(1));
        }
    }

    @Override
    protected void onFaild(String message) {
        inter.onShowNewsContentListFaild(message);
    }

    public interface Inter_ShowNewsContentList {
        void onShowNewsContentListSucces(QueryNewsListAckBody newsAckBody);

        void onShowNewsContentListFaild(String message);
    }
}
