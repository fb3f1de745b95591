/*
 * Static wrappers that hand the server's order data to each pay SDK. None of them waits for or
 * returns a result, so the caller tracks a started payment itself, as ActivityCloudRechargeCard
 * does with isPay and merchantOderNo.
 */
package com.prinolix.qrcode.hunan.huaihua.bigtools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.h.c_2;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.WeichatBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

/**
 * Starts the pay services. Each answer comes back to the caller: UnionPay to onActivityResult,
 * Alipay as message 1 on the given handler, union-Alipay to the callback; WeChat answers in its
 * own app, and the caller queries the order on return.
 */
public class PayUtils {
    /**
     * 银联正式环境
     */
    private static final String UNION_MODE = "00";

    private PayUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void unionPay(Activity activity, String tn) {
        // tn is taken from the unified order reply's pay parameters.
        UPPayAssistEx.startPay(activity, null, null, tn, UNION_MODE);
    }

    /**
     * payV2 blocks, so it runs off the main thread; the result map is posted as message 1.
     */
    public static void aliPay(final Activity activity, final String orderStr, final Handler handler) {
        // The handler should belong to the main thread, as aliHandler does, because its handler
        // updates the UI. The thread holds the activity until payV2 returns.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderStr, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    public static void weichatPay(Activity activity, WeichatBean weichatBean) {
        WeichatBean.PayParamBean payParam = weichatBean.getPayParam();
        // The server's appid both creates and registers the API, and registration comes before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payParam.getAppid());
        api.registerApp(payParam.getAppid());
        PayReq req = new PayReq();
        // Every field is copied unchanged from the server's pay parameters, because the server's
        // sign covers these values.
        req.appId = payParam.getAppid();
        req.partnerId = payParam.getPartnerid();
        req.prepayId = payParam.getPrepayid();
        req.packageValue = payParam.getPackageValue();
        req.nonceStr = payParam.getNoncestr();
        req.timeStamp = payParam.getTimestamp();
        req.sign = payParam.getSign();
        api.sendReq(req);
    }

    public static void unionAliPay(Activity activity, String payParam, c_2 listener) {
        // payParam is the JSON string the caller builds; the listener gets the plugin's result
        // code and info.
        UnifyPayPlugin.sendPayRequest(activity, payParam, listener);
    }
}
