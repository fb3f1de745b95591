package com.tomyang.whpe.qrcode.bean.ack;

/**
 * Stand-in for one entry of the backend SDK's news list (not served).
 */
public class QueryNewsListItem {
    private String contentId;

    public String getContentId() {
        return contentId;
    }
}
