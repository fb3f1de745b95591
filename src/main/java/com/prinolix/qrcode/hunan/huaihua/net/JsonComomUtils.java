/*
 * Turns the data JSON string from BaseAction's answer list into a bean, falling back to a default
 * bean that the caller supplies.
 */
package com.prinolix.qrcode.hunan.huaihua.net;

import com.google.gson.Gson;

public class JsonComomUtils {

    private JsonComomUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    /**
     * A new bean of bean's class filled from json; bean itself when json is empty or not JSON.
     */
    public static Object parseAllInfo(String json, Object bean) {
        try {
            // The result is always an instance of bean's class, so callers can cast it. Gson
            // parses an empty string to null, so the "" that BaseAction puts in for missing data
            // yields the fallback.
            Object parsed = new Gson().fromJson(json, bean.getClass());
            return parsed == null ? bean : parsed;
        } catch (Exception e) {
            return bean;
        }
    }
}
