/*
 * Sends one form request and turns its outcome into one of two callbacks, which each subclass
 * routes to its own listener interface. A subclass builds its form, usually starting from
 * loginParams, and calls post. post returns at once, and the answer arrives later on the main
 * thread through MyRetrofitFactory's executor. Any HTTP answer with a body reaches onSucces
 * whatever its respCode, so subclasses or their listeners must check list.get(0).
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hunan.huaihua.net.ApiService;
import com.prinolix.qrcode.hunan.huaihua.net.fileupload.MyRetrofitFactory;
import com.prinolix.qrcode.hunan.huaihua.parent.ParentActivity;
import com.tomyang.whpe.qrcode.bean.ack.Ack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a form to the server. An answer reaches onSucces as [respCode, respMsg, data JSON]; no
 * answer reaches onFaild with the reason.
 */
public abstract class BaseAction {
    protected final ParentActivity activity;

    protected BaseAction(Activity activity) {
        // The cast throws ClassCastException unless the activity is a ParentActivity.
        this.activity = (ParentActivity) activity;
    }

    /**
     * A new form holding the stored login, which the server checks.
     */
    protected Map<String, String> loginParams() {
        Map<String, String> params = new HashMap<>();
        // sharePreferenceLogin exists only after ParentActivity.onCreate, so actions must be sent
        // after that. With no stored login, both fields are empty strings, never null.
        params.put("uid", activity.sharePreferenceLogin.getUid());
        params.put("token", activity.sharePreferenceLogin.getToken());
        return params;
    }

    protected void post(String path, Map<String, String> params) {
        MyRetrofitFactory.getRetrofit().create(ApiService.class).post(path, params).enqueue(new Callback<Ack>() {
            @Override
            public void onResponse(Call<Ack> call, Response<Ack> response) {
                // body() is null for a non-2xx status, so a 404, for example, sends its reason
                // phrase to onFaild.
                Ack ack = response.body();
                if (ack == null) {
                    onFaild(response.message());
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(ack.getRespCode());
                list.add(ack.getRespMsg());
                // With no data, index 2 is "", which JsonComomUtils.parseAllInfo turns into its
                // fallback bean.
                list.add(ack.getData() == null ? "" : ack.getData().toString());
                onSucces(list);
            }

            @Override
            public void onFailure(Call<Ack> call, Throwable t) {
                // getMessage can be null; String.valueOf turns that into the text "null", so
                // onFaild never receives a null reference.
                onFaild(String.valueOf(t.getMessage()));
            }
        });
    }

    protected abstract void onSucces(ArrayList<String> list);

    protected abstract void onFaild(String message);
}
