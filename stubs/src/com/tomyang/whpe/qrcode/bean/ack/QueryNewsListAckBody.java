package com.tomyang.whpe.qrcode.bean.ack;

import java.util.ArrayList;

/**
 * Stand-in for the backend SDK's news list answer (not served).
 */
public class QueryNewsListAckBody {
    private ArrayList<QueryNewsListItem> contentList;

    public ArrayList<QueryNewsListItem> getContentList() {
        return contentList;
    }
}
