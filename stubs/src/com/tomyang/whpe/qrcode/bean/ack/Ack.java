package com.tomyang.whpe.qrcode.bean.ack;

import com.google.gson.JsonElement;

/**
 * Stand-in for the backend SDK's answer envelope (not served): respCode, respMsg and data. data
 * stays a JSON tree, so getData().toString() gives its JSON text.
 */
public class Ack {
    private String respCode;
    private String respMsg;
    private JsonElement data;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public JsonElement getData() {
        return data;
    }
}
