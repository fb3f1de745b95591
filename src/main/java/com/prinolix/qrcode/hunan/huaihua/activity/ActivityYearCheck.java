/*
 * Runs a card-service flow in three fragments that share one container, switching among a start
 * page, a payment page and a success page, and checks the order once payment returns. frg_mark
 * records which page is shown, and isPay records whether payment was started there. When both hold
 * on onStart or onActivityResult, or when the payment handler reports status "9000",
 * requestOrderRecharge queries the order by merchantOderNo. The reply clears that state and, for a
 * single order, shows its status and finishes the activity.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful.FrgCardCareful;
import com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful.FrgCardCarefulPay;
import com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful.FrgCardCarefulSuccess;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.QueryOrderPayAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;
import com.prinolix.qrcode.hunan.huaihua.utils.LogUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityYearCheck extends NormalTitleActivity implements QueryOrderPayAction.Inter_Queryorderpayinfo {

    private FrgCardCareful frgCardCareful;
    private FrgCardCarefulPay frgCardCarefulPay;
    private FrgCardCarefulSuccess frgCardCarefulSuccess;
    /**
     * Filled in beforeLayout from the stored parameter string. This and the fields below are
     * public, so code outside the activity can read and set the shared payment state.
     */
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public String rechargemoney = "",platOrderId = "",cardNo = "",cardType = "";
    public String merchantOderNo = "";
    public String frg_mark = "";
    /**
     * Reset to false when the start page is shown and after every query reply, so a later return
     * to the activity does not query again.
     */
    public boolean isPay = false; //是否支付页面点击过支付

    @SuppressLint("HandlerLeak")
    public Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    LogUtils.e("支付宝支付回调");
                    // msg.obj must be a String-to-String map; any other object type fails this
                    // cast with an exception.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Status "9000" leads to the order query. Any other status, including
                        // null, shows a cancel toast and returns to the start page, which also
                        // clears isPay.
                        requestOrderRecharge();
                    } else {
                        // 判断resultStatus 为非"9000"则视为支付取消
                        ToastUtils.showToast(ActivityYearCheck.this, "支付取消");
                        showCardcareful();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 检查购买结果
     */
    private void requestOrderRecharge() {
        // onStart and onActivityResult can both run on a return from payment; while the progress
        // indicator is showing, a second call is skipped, so only one query is in flight.
        if (!progressIsShow()) {
            showProgress();
            new QueryOrderPayAction(this, this).sendAction("gateway", "merchantOrderNo", merchantOderNo);
        }
    }


    private void showFragmentHideOther(FragmentTransaction fragmentTransaction, Fragment... fragments) {
        // A null or empty array returns before commit, leaving the transaction uncommitted.
        if (fragments == null || fragments.length < 1) {
            // 入参为空
            return;
        }
        // Index 0 is the page to show; the others are hidden, and null entries (pages not created
        // yet) are skipped. Example: the first call of showCardcarefulPay adds and shows the pay
        // page, hides the start page and skips the null success page.
        for (int i = 0; i < fragments.length; i++) {
            if (i != 0) {
                if (fragments[i] != null) {
                    fragmentTransaction.hide(fragments[i]);
                }
            }
        }
        fragmentTransaction.show(fragments[0]);
        // Allows the commit after the activity state is saved, such as a call from a payment
        // callback, without an exception; the change may then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cloudrechargecard);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }


    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        showCardcareful();
    }


    @Override
    protected void afterLayout() {
        super.afterLayout();
    }


    private void handleResult(Fragment parentFragment, int requestCode, int resultCode, Intent data) {
        // Passes the result to this fragment and then, depth first, to each nested child, so
        // fragments at any level receive it.
        parentFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = parentFragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment fragment : childFragment) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    //支付返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("银联-云闪付支付回调");
        // Only a return to the payment page after pay was started queries the order; every page
        // still gets the result forwarded below.
        if (frg_mark.equals(getString(R.string.cardcareful_mark_cardcarefulpay))  && isPay) {
            requestOrderRecharge();
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onQueryorderpayFaild(String prompt) {
        // The order number is cleared after every reply, and a failed query is not sent again on
        // return; a new payment sets both again.
        merchantOderNo = "";
        isPay = false;
        dissmissProgress();
        showExceptionAlertDialog(prompt);
    }

    @Override
    public void onQueryorderpaySucces(ArrayList<String> queryOrderPay) {
        merchantOderNo = "";
        isPay = false;
        dissmissProgress();
        try {
            String status = queryOrderPay.get(0);
            // For status "01" the third element is parsed as an order list; any other status goes
            // to checkAllUpadate together with the whole reply.
            if (status.equals("01")) {
                GetOrderPayBean orderPayBean = new GetOrderPayBean();
                orderPayBean = (GetOrderPayBean) JsonComomUtils.parseAllInfo(queryOrderPay.get(2),orderPayBean);
                // No order counts as failed, more than one shows the error dialog, and exactly one
                // shows its own status. Parse errors, including a reply list that is too short,
                // fall to the catch and also show the error dialog.
                if (orderPayBean.getOrderList().size() == 0) {
                    showOrderStatus("failed",true);
                    return;
                }
                if (orderPayBean.getOrderList().size() > 1){
                    showExceptionAlertDialog();
                    return;
                }
                showOrderStatus(orderPayBean.getOrderList().get(0).getOrderStatus(),true);
            } else {
                checkAllUpadate(status, queryOrderPay);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("银联-支付宝支付回调");
        if (frg_mark.equals(getString(R.string.cardcareful_mark_cardcarefulpay))  && isPay) {
            requestOrderRecharge();
        }

    }

    public void showCardcareful(){

        setTitle(getString(R.string.aty_carefulparent_title));
        // Clearing isPay here means that returning to the start page, for example after a
        // cancelled payment, does not trigger an order check on the next onStart.
        isPay = false;
        frg_mark = getString(R.string.cardcareful_mark_cardcareful);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (frgCardCareful == null) {
            frgCardCareful = new FrgCardCareful();
            fragmentTransaction.add(R.id.fl_content, frgCardCareful);
        }
        showFragmentHideOther(fragmentTransaction, frgCardCareful, frgCardCarefulPay, frgCardCarefulSuccess);
    }

    public void showCardcarefulPay(){
        setTitle(getString(R.string.payhtml_title));
        frg_mark = getString(R.string.cardcareful_mark_cardcarefulpay);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (frgCardCarefulPay == null) {
            frgCardCarefulPay = new FrgCardCarefulPay();
            fragmentTransaction.add(R.id.fl_content, frgCardCarefulPay);
        }
        showFragmentHideOther(fragmentTransaction, frgCardCarefulPay, frgCardCareful, frgCardCarefulSuccess);

    }
    public void showOrderStatus(String orderStatus,boolean isBank){
        // "success", "unknown" and "submitSuccess" each get their own toast; any other value,
        // including null, gets the failure toast. The activity finishes in every case.
        if (TextUtils.equals(orderStatus, "success")) {
            ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_success));

        } else if (TextUtils.equals(orderStatus, "unknown")) {
            ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_unknown));

        } else if (TextUtils.equals(orderStatus, "submitSuccess")) {
            ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_submit_success));

        } else {
            ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_failed));

        }
        finish();
    }

    /**
     * Sets frg_mark to the success value, so onStart and onActivityResult no longer query the
     * order while this page is shown.
     */
    public void showSuccess(){
        setTitle(getString(R.string.seniorcardrefund_refundsuccess_success));
        frg_mark = getString(R.string.cardcareful_mark_cardcarefulsuccess);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (frgCardCarefulSuccess == null) {
            frgCardCarefulSuccess = new FrgCardCarefulSuccess();
            fragmentTransaction.add(R.id.fl_content, frgCardCarefulSuccess);
        }
        showFragmentHideOther(fragmentTransaction,  frgCardCarefulSuccess,frgCardCareful, frgCardCarefulPay);
    }

}
