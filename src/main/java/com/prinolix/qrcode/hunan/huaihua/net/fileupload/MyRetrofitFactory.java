/*
 * Hands out one shared Retrofit and rebuilds it whenever the server property changes, so every
 * action uses the current address.
 */
package com.prinolix.qrcode.hunan.huaihua.net.fileupload;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's address is the system property huaihua.server, by default the server stand-in on
 * this machine. Answers are delivered on the main thread.
 */
public class MyRetrofitFactory {
    public static final String SERVER_PROPERTY = "huaihua.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
    private static Retrofit retrofit;

    private MyRetrofitFactory() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static synchronized Retrofit getRetrofit() {
        // The property is read on every call, so a change takes effect on the next request without
        // a restart.
        String baseUrl = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Retrofit normalizes its base URL, so a property written in another form, such as with an
        // upper-case host, never matches and is rebuilt on every call. A path not ending in /, as
        // in /api, makes the builder throw IllegalArgumentException.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
