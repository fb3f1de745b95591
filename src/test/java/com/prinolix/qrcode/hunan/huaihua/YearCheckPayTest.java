/*
 * Covers the pay step of the card review screen, which is reached by picking the discount card,
 * filling the form and choosing a pay type. Each pay way listed in the stored pay parameters is
 * tried by its list position: a pay screen started for a result, ways that need an installed app,
 * and a way the screen does not support. Coming back to the screen queries the order once. Order
 * status answers are also fed straight into onQueryorderpaySucces to check each toast, the error
 * for several orders and the redirect when the login is no longer valid.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityLogin;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;
import com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful.FrgCardCarefulPay;
import com.prinolix.qrcode.hunan.huaihua.utils.SharePreferenceParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YearCheckPayTest extends AppTestBase {
    /**
     * Kept so a test can move the screen through pause, stop and restart, because coming back is
     * when the order is queried.
     */
    private ActivityController<ActivityYearCheck> controller;

    /**
     * Logged in, a priced review (the discount card, 15 yuan) leads to the pay step.
     */
    private ActivityYearCheck payStep() throws Exception {
        // Built after login, so the screen reads the stored login and pay parameters.
        controller = Robolectric.buildActivity(ActivityYearCheck.class).setup();
        ActivityYearCheck activity = controller.get();
        YearCheckTest.chooseType(activity, R.id.fl_discount);
        YearCheckTest.fill(activity, "3100000000000003", "张伟", "431202199001010012");
        YearCheckTest.choosePayTypeAndSubmit(activity);
        // frg_mark names the fragment on show, and the pay step has been reached once it equals
        // the pay-step mark.
        await(() -> activity.getString(R.string.cardcareful_mark_cardcarefulpay).equals(activity.frg_mark));
        return activity;
    }

    private static void pay(ActivityYearCheck activity, int position) throws Exception {
        // Clears the order number so each try starts with no order; the screen sets it again when
        // it places an order.
        activity.merchantOderNo = "";
        ((ListView) activity.findViewById(R.id.lv_paytype)).performItemClick(null, position, position);
        activity.findViewById(R.id.btn_submit_pay).performClick();
        await(() -> !activity.progressIsShow());
    }

    @Test
    public void unionPayAnsweredUnpaidIsQueriedOnceAndShowsItsStatus() throws Exception {
        login();
        ActivityYearCheck activity = payStep();
        // The discount card review costs 15, which the pay step shows.
        assertEquals("15", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        pay(activity, 0);
        Intent union = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.unionpay.uppay.PayActivity", union.getComponent().getClassName());
        // Going to the background and coming back is what makes the screen query the order it
        // placed.
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(union, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.cloudrecharge_toast_cloud_failed), ShadowToast.getTextOfLatestToast());
        // Only one toast in all: the cancel result from the pay screen shows none of its own, and
        // the order answer shows one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void failedOrderQueryIsNotSentAgainOnReturn() throws Exception {
        login();
        ActivityYearCheck activity = payStep();
        pay(activity, 0);
        // With the server gone, the query on return fails and the connection error shows in an
        // alert.
        server.stop();
        controller.pause().stop().restart();
        await(() -> !activity.progressIsShow());
        assertTrue(alertMessage().startsWith("Failed to connect"));
        // A second return does not send the failed query again, so no progress dialog shows.
        controller.pause().stop().restart();
        assertFalse(activity.progressIsShow());
    }

    @Test
    public void alipayCancelledReturnsToTheForm() throws Exception {
        login();
        ActivityYearCheck activity = payStep();
        pay(activity, 1);
        // A cancelled second way brings back the form step and shows its own toast.
        await(() -> activity.getString(R.string.cardcareful_mark_cardcareful).equals(activity.frg_mark));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatAndUnionAlipayPlaceTheirOrders() throws Exception {
        login();
        ActivityYearCheck activity = payStep();
        pay(activity, 2);
        // Position 2 places an order whose number starts with M and sets isPay while the screen
        // waits to be returned to.
        assertTrue(activity.merchantOderNo.startsWith("M"));
        assertTrue(activity.isPay);

        pay(activity, 3);
        // Position 3 needs an installed app that can open its scheme; without one it shows a toast
        // and places no order.
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.merchantOderNo);
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Alipay";
        // Registering an activity for that scheme makes the way usable, so the next try places an
        // order.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        pay(activity, 3);
        assertTrue(activity.merchantOderNo.startsWith("M"));
    }

    @Test
    public void refusedOrderAndUnknownPayWay() throws Exception {
        login();
        SharePreferenceParam param = new SharePreferenceParam(org.robolectric.RuntimeEnvironment.getApplication());
        // Puts a prepay way with an unknown code at the head of payWay, so position 0 becomes that
        // way.
        param.setParamInfos(param.getParamInfos().replace("\"payWay\":[",
                "\"payWay\":[{\"payWayType\":\"prepay\",\"payWayCode\":\"25\",\"payWayName\":\"其他\"},"));
        ActivityYearCheck activity = payStep();
        pay(activity, 0);
        // The screen answers the unknown code with an alert.
        assertEquals("不支持的支付方式", alertMessage());

        // The pay fragment is the second one added. Its answer handler gets a success code with an
        // empty JSON body, which leads to the function-not-open alert.
        FrgCardCarefulPay frg = (FrgCardCarefulPay) activity.getSupportFragmentManager().getFragments().get(1);
        frg.onPayUnifySucces(new ArrayList<>(Arrays.asList("01", "", "{}")));
        assertEquals(activity.getString(R.string.app_function_notopen), alertMessage());
    }

    /**
     * Builds a reply of code, message and a JSON body with one order per status, joined by commas;
     * calling it with no statuses gives an empty orderList.
     */
    private static ArrayList<String> orders(String... statuses) {
        StringBuilder list = new StringBuilder();
        for (String status : statuses) {
            list.append(list.length() == 0 ? "" : ",").append("{\"orderStatus\":\"").append(status).append("\"}");
        }
        return new ArrayList<>(Arrays.asList("01", "", "{\"orderList\":[" + list + "]}"));
    }

    @Test
    public void orderStatusAnswers() throws Exception {
        login();
        ActivityYearCheck activity = Robolectric.buildActivity(ActivityYearCheck.class).setup().get();
        activity.onQueryorderpaySucces(orders("success", "success"));
        // Two orders in one answer count as an error shown in an alert, and the screen stays open.
        assertEquals(activity.getString(R.string.app_error), alertMessage());
        assertFalse(activity.isFinishing());
        // Each answer pairs with the toast at the same index: no order and unpaid both give the
        // failed toast.
        String[][] answers = {{}, {"success"}, {"unknown"}, {"submitSuccess"}, {"unpaid"}};
        int[] toasts = {R.string.cloudrecharge_toast_cloud_failed, R.string.cloudrecharge_toast_cloud_success,
                R.string.cloudrecharge_toast_cloud_unknown, R.string.cloudrecharge_toast_cloud_submit_success,
                R.string.cloudrecharge_toast_cloud_failed};
        for (int i = 0; i < answers.length; i++) {
            activity.onQueryorderpaySucces(orders(answers[i]));
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // After these answers the screen has closed itself.
        assertTrue(activity.isFinishing());
        // Code 99 with its message means the login is no longer valid, and the screen opens login.
        activity.onQueryorderpaySucces(new ArrayList<>(Arrays.asList("99", "登录已失效，请重新登录", "")));
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successScreenButtonClosesTheScreen() throws Exception {
        login();
        ActivityYearCheck activity = Robolectric.buildActivity(ActivityYearCheck.class).setup().get();
        // showSuccess swaps in the success step directly, without any payment.
        activity.showSuccess();
        await(() -> activity.findViewById(R.id.btn_submit_success) != null);
        activity.findViewById(R.id.btn_submit_success).performClick();
        assertTrue(activity.isFinishing());
    }
}
