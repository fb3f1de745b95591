/*
 * Submits a card's yearly review by posting card type, card number, owner and the optional photo
 * paths with the login fields to cardcareful/review. The raw answer list is passed to the
 * listener, carrying the order and amount that CardCarefulBean holds.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action.cardcareful;

import android.app.Activity;

import com.prinolix.qrcode.hunan.huaihua.net.action.BaseAction;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提交年审：the server checks the card and its owner and answers the review order and its amount.
 */
public class CardCarefulAction extends BaseAction {
    private final Inter_cardcareful inter;

    public CardCarefulAction(Activity activity, Inter_cardcareful inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String cardType, String cardNo, String name, String idCard) {
        // Empty strings, not null, stand for the missing photos, because Retrofit refuses a null
        // value in a field map. Both keys are still sent.
        sendAction(cardType, cardNo, name, idCard, "", "");
    }

    /**
     * The two photo paths are the server paths of the uploaded student card photos.
     */
    public void sendAction(String cardType, String cardNo, String name, String idCard, String idcardPicPath, String studentPicPath) {
        Map<String, String> params = loginParams();
        params.put("cardType", cardType);
        params.put("cardNo", cardNo);
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("idcardPicPath", idcardPicPath);
        params.put("studentPicPath", studentPicPath);
        post("cardcareful/review", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        // The list is passed on whatever its respCode, so the listener must check index 0 first.
        inter.onCarefulSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onCarefulFaild(message);
    }

    public interface Inter_cardcareful {
        void onCarefulSucces(ArrayList<String> list);

        void onCarefulFaild(String message);
    }
}
