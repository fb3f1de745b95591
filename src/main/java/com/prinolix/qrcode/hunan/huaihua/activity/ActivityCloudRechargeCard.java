/*
 * Hosts three fragments in fl_content in turn: the card check, the pay form and the success
 * screen. It holds the state they share: the pay parameters parsed from sharePreferenceParam, the
 * holder's name, ID and bus card from saveMessage, and the merchant order number the pay form
 * sets. Once a pay service starts, isPay is set. The order is then queried when the activity
 * returns to the front, when an activity result arrives, or when Alipay reports success on
 * aliHandler. The query reply clears isPay and shows either the success fragment or a toast.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.fragment.cloudrechargecard.FrgCloudRechargeCardCheckTopay;
import com.prinolix.qrcode.hunan.huaihua.fragment.cloudrechargecard.FrgCloudRechargeCardPay;
import com.prinolix.qrcode.hunan.huaihua.fragment.cloudrechargecard.FrgCloudRechargeCardSuccess;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.QueryOrderPayAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;
import com.prinolix.qrcode.hunan.huaihua.utils.PayResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * Cloud recharge of a bus card: check the card, pay, then the success screen once the order is
 * paid.
 */
public class ActivityCloudRechargeCard extends NormalTitleActivity implements QueryOrderPayAction.Inter_Queryorderpayinfo {
    /**
     * Replaced in beforeLayout by the bean filled from the stored pay parameters; the pay fragment
     * lists its pay ways from it.
     */
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Set by saveMessage in the check step and sent by the pay fragment with the unified order.
     */
    public String name = "", idCard = "", busCard = "";
    /**
     * Written by the pay fragment from the unified order reply, before any pay service starts. It
     * is the merchantOrderNo of the order query.
     */
    public String merchantOderNo = "";
    public boolean isPay = false; //支付页面点击过支付，返回时查询订单

    /**
     * Created with the activity on the main thread, so handleMessage runs there even though
     * PayUtils.aliPay posts from a worker thread. Only message 1 is handled. A result status of
     * "9000" queries the order; any other status clears isPay so a later onStart does not query.
     */
    @SuppressLint("HandlerLeak")
    public Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (TextUtils.equals(new PayResult((Map<String, String>) msg.obj).getResultStatus(), "9000")) {
                    requestOrderRecharge();
                } else {
                    isPay = false;
                    ToastUtils.showToast(ActivityCloudRechargeCard.this, "支付取消");
                }
            }
        }
    };

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // parseAllInfo returns the filled bean, which replaces the empty default.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cloudrechargecard);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_cloudrecharge_title));
        showFragment(new FrgCloudRechargeCardCheckTopay());
    }

    private void showFragment(Fragment fragment) {
        // Each call replaces whatever fragment is in fl_content, so only one step is ever shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    public void showCloudRechargeCardProgress() {
        showProgress();
    }

    public void dissmissCloudRechargeCardProgress() {
        dissmissProgress();
    }

    public void saveMessage(String name, String idCard, String busCard) {
        this.name = name;
        this.idCard = idCard;
        this.busCard = busCard;
    }

    public void showTopay() {
        setTitle(getString(R.string.payhtml_title));
        showFragment(new FrgCloudRechargeCardPay());
    }

    /**
     * One query at a time: onStart and onActivityResult both come after a pay service.
     */
    private void requestOrderRecharge() {
        // The shown progress indicator acts as the busy flag. Whichever of onStart and
        // onActivityResult comes second sends nothing while the first query runs. Both query
        // callbacks dismiss the indicator, which allows another query afterwards.
        if (!progressIsShow()) {
            showProgress();
            new QueryOrderPayAction(this, this).sendAction("gateway", "merchantOrderNo", merchantOderNo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After WeChat, which answers in its own app, coming back to the front is what triggers
        // the query.
        if (isPay) {
            requestOrderRecharge();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result data is not read; the server's order status alone decides the outcome.
        if (isPay) {
            requestOrderRecharge();
        }
    }

    @Override
    public void onQueryorderpayFaild(String prompt) {
        dissmissProgress();
        showExceptionAlertDialog(prompt);
    }

    /**
     * A paid order shows the success screen; any other answer its status toast, on the pay step.
     */
    @Override
    public void onQueryorderpaySucces(ArrayList<String> queryOrderPay) {
        dissmissProgress();
        // isPay is cleared before the code check, so even an error reply stops further automatic
        // queries. onQueryorderpayFaild leaves isPay set, so the next onStart queries again.
        isPay = false;
        if (!queryOrderPay.get(0).equals("01")) {
            checkAllUpadate(queryOrderPay.get(0), queryOrderPay);
            return;
        }
        GetOrderPayBean orderPayBean = (GetOrderPayBean) JsonComomUtils.parseAllInfo(queryOrderPay.get(2), new GetOrderPayBean());
        // Only a list of exactly one order counts; a null, empty or longer list is treated as
        // "failed". For example, a single order with status "unknown" gives the unknown toast,
        // while "paying" gives the failed toast.
        String status = orderPayBean.getOrderList() != null && orderPayBean.getOrderList().size() == 1
                ? orderPayBean.getOrderList().get(0).getOrderStatus() : "failed";
        if (TextUtils.equals(status, "success")) {
            setTitle(getString(R.string.cloudrecharge_success));
            showFragment(new FrgCloudRechargeCardSuccess());
        } else {
            ToastUtils.showToast(this, getString(TextUtils.equals(status, "unknown")
                    ? R.string.cloudrecharge_toast_cloud_unknown : R.string.cloudrecharge_toast_cloud_failed));
        }
    }
}
