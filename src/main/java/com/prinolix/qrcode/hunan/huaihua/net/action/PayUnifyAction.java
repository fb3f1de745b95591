/*
 * Places a pay order by posting ten order fields plus the login fields to pay/unify, and hands the
 * raw answer list to the listener. The payunity beans match the shape of that data: merchantOderNo
 * plus payParam, one bean for each pay way. The listener must check respCode at index 0 before
 * parsing index 2 with the bean of the chosen pay way.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 统一下单：orderType 04 pays the review order platOrderId; 01 recharges cardNo of the owner name
 * and idCard. The answer holds the merchant order number and the pay way's parameters.
 */
public class PayUnifyAction extends BaseAction {
    private final Inter_queryqruserinfo inter;

    public PayUnifyAction(Activity activity, Inter_queryqruserinfo inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(Integer amount, String orderType, String cardNo, String payWayCode, String phone,
                           String name, String idCard, String remark, String cardType, String platOrderId) {
        Map<String, String> params = loginParams();
        // String.valueOf gives the decimal text, so 1000 becomes "1000". A null amount becomes the
        // text "null" rather than failing here.
        params.put("amount", String.valueOf(amount));
        params.put("orderType", orderType);
        // Fields that the chosen orderType does not use are still sent, so they must be empty
        // strings rather than null, which Retrofit refuses in a field map.
        params.put("cardNo", cardNo);
        params.put("payWayCode", payWayCode);
        params.put("phone", phone);
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("remark", remark);
        params.put("cardType", cardType);
        params.put("platOrderId", platOrderId);
        post("pay/unify", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        inter.onPayUnifySucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onPayUnifyFaild(message);
    }

    public interface Inter_queryqruserinfo {
        void onPayUnifySucces(ArrayList<String> list);

        void onPayUnifyFaild(String message);
    }
}
