/*
 * Declares the single form-posting call that BaseAction makes for every action, with the answer
 * body parsed into Ack.
 */
package com.prinolix.qrcode.hunan.huaihua.net;

import com.tomyang.whpe.qrcode.bean.ack.Ack;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every request but the file upload: a form posted to one path of the server.
 */
public interface ApiService {
    /**
     * encoded = true keeps the slash in a path such as invitecode/bind literal instead of escaping
     * it to %2F; the relative path is resolved against MyRetrofitFactory's base URL.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<Ack> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> fields);
}
