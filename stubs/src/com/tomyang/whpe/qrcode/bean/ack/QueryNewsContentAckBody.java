package com.tomyang.whpe.qrcode.bean.ack;

/**
 * Stand-in for the backend SDK's news content answer (not served): the page's rich text.
 */
public class QueryNewsContentAckBody {
    private String content;

    public String getContent() {
        return content;
    }
}
