/*
 * Walks the cloud recharge screen through its two steps. First the name, id card and bus card are
 * checked against the server. Then an amount is entered and paid with the first pay way, which
 * opens a pay screen for a result. When that screen returns, the order status is queried: a paid
 * order shows the success step, while an unpaid one keeps the pay step and shows a failure toast.
 * The input checks run in field order and stop at the first bad field.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.app.Activity;
import android.content.Intent;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCloudRechargeCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudRechargeTest extends AppTestBase {

    private static ActivityCloudRechargeCard open() throws InterruptedException {
        login();
        ActivityCloudRechargeCard activity = Robolectric.buildActivity(ActivityCloudRechargeCard.class).setup().get();
        // Waits until the form's name field is in place before any typing.
        await(() -> activity.findViewById(R.id.et_name) != null);
        return activity;
    }

    private static void check(ActivityCloudRechargeCard activity, String name, String idCard, String busCard) {
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_id_card, idCard);
        type(activity, R.id.et_bus_card, busCard);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Checks the card and pays 10 yuan with the first way, UnionPay; returns its pay screen.
     */
    private static Intent checkAndPay(ActivityCloudRechargeCard activity) throws InterruptedException {
        check(activity, "张伟", "431202199001010012", "3100000000000003");
        // The amount field appears only after a successful card check, which also shows a success
        // toast.
        await(() -> activity.findViewById(R.id.et_amount) != null);
        assertEquals(activity.getString(R.string.cloudrecharge_toast_cloud_check_success), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_submit_pay).performClick();
        // Paying with no amount is refused with a toast before any order is placed.
        assertEquals(activity.getString(R.string.cloudrecharge_toast_pleaseinput_amount), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_amount, "10");
        activity.findViewById(R.id.btn_submit_pay).performClick();
        // The pay screen is started for a result, so the test first peeks and then takes that
        // intent, which it hands back later.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void paidRechargeShowsTheSuccessScreen() throws Exception {
        ActivityCloudRechargeCard activity = open();
        Intent union = checkAndPay(activity);
        // Marks the order with the screen's merchant number as paid on the server, so the status
        // query that follows answers success.
        server.markPaid(activity.merchantOderNo);
        // Handing back the pay screen's result is what makes the screen query the order.
        shadowOf(activity).receiveResult(union, Activity.RESULT_OK, new Intent());
        await(() -> activity.findViewById(R.id.btn_submit_success) != null);
        activity.findViewById(R.id.btn_submit_success).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidRechargeShowsItsStatusOnThePayStep() throws Exception {
        ActivityCloudRechargeCard activity = open();
        Intent union = checkAndPay(activity);
        shadowOf(activity).receiveResult(union, Activity.RESULT_OK, new Intent());
        await(() -> !activity.progressIsShow());
        assertEquals(activity.getString(R.string.cloudrecharge_toast_cloud_failed), ShadowToast.getTextOfLatestToast());
        // The pay step stays on screen, so the user can try to pay again.
        assertNotNull(activity.findViewById(R.id.et_amount));
    }

    @Test
    public void checksInOrderAndCardNotMatching() throws Exception {
        ActivityCloudRechargeCard activity = open();
        check(activity, "", "", "");
        assertEquals(activity.getString(R.string.cloudrecharge_toast_pleaseinput_name), ShadowToast.getTextOfLatestToast());
        check(activity, "张伟", "431202199001010", "");
        // The shorter id card gets the id card toast, so the length is checked and not only
        // whether the field is empty.
        assertEquals(activity.getString(R.string.cloudrecharge_toast_pleaseinput_id_card), ShadowToast.getTextOfLatestToast());
        check(activity, "张伟", "431202199001010012", "");
        assertEquals(activity.getString(R.string.cloudrecharge_toast_pleaseinput), ShadowToast.getTextOfLatestToast());
        // None of the three incomplete forms reached the server, as no progress dialog is showing.
        assertFalse(activity.progressIsShow());
        check(activity, "张伟", "431202199001010012", "3100000000000001");
        await(() -> !activity.progressIsShow());
        // A complete form whose card does not match the holder gets the server's refusal in an
        // alert.
        assertEquals("卡号与持卡人信息不符", alertMessage());
    }
}
