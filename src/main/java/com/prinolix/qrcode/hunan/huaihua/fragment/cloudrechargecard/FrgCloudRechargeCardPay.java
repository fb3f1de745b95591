/*
 * Builds its pay way list from the parent's loadQrcodeParamBean and converts the typed yuan amount
 * to whole fen. It then sends a unified order with the bus card, holder name and ID that the check
 * step saved on the activity. The reply's JSON is parsed into the bean type of the chosen pay way.
 * Its merchant order number is written back to the activity before the pay service starts, so the
 * activity's later order query can find it. The fragment relies on ActivityCloudRechargeCard as
 * its host, using its fields and progress methods directly.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.cloudrechargecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hunan.huaihua.bigtools.PayUtils;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.PayUnifyAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.UnionAlipayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hunan.huaihua.toolbean.PaytypeRechargeCardBean;
import com.prinolix.qrcode.hunan.huaihua.utils.CommonUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Pay step of the cloud recharge: an amount in yuan and a recharge pay way, then a unified order
 * for the checked card and the pay service of that way.
 */
public class FrgCloudRechargeCardPay extends Fragment implements PayUnifyAction.Inter_queryqruserinfo {
    private View content;
    /**
     * Cast from getActivity in onViewCreated; any other host makes that cast throw.
     */
    private ActivityCloudRechargeCard activity;
    private EditText et_amount;
    private ListView lv_paytype;
    private Button btn_submit_pay;
    /**
     * Filled in the same order as the ListView rows, so a checked row position indexes straight
     * into it.
     */
    private ArrayList<PaytypeRechargeCardBean> paytypes = new ArrayList<>();
    /**
     * Taken at submit and read in startToPay when the reply arrives, so the service started
     * matches the way sent with the order even if another row is checked meanwhile.
     */
    private String payWayCode = "";

    private void bindView() {
        et_amount = content.findViewById(R.id.et_amount);
        lv_paytype = content.findViewById(R.id.lv_paytype);
        btn_submit_pay = content.findViewById(R.id.btn_submit_pay);
    }

    /**
     * Only "recharge" pay ways are listed; the first is chosen until another is tapped.
     */
    private void initView() {
        ArrayList<String> names = new ArrayList<>();
        LoadQrcodeParamBean.CityQrParamConfigBean config = activity.loadQrcodeParamBean.getCityQrParamConfig();
        if (config != null && config.getPayWay() != null) {
            for (LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean payWay : config.getPayWay()) {
                // Pay ways of any other type are left out. With none left, the list is empty, no
                // row is checked, and submit shows the select-pay-type toast.
                if ("recharge".equals(payWay.getPayWayType())) {
                    PaytypeRechargeCardBean paytype = new PaytypeRechargeCardBean();
                    paytype.setPayWayCode(payWay.getPayWayCode());
                    paytype.setPayWayName(payWay.getPayWayName());
                    paytypes.add(paytype);
                    names.add(payWay.getPayWayName());
                }
            }
        }
        lv_paytype.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        if (!names.isEmpty()) {
            // The first row is pre-checked, so submit works without a tap.
            lv_paytype.setItemChecked(0, true);
        }
        btn_submit_pay.setOnClickListener(v -> requestForPayUnity());
    }

    private void requestForPayUnity() {
        int amount;
        try {
            // "12.34" becomes 1234 fen. "0.005" gives 0.5, which intValueExact rejects, and empty
            // or non-numeric text fails to parse; both cases fall back to 0 and the toast. Values
            // beyond int range also throw and end the same way, and negative amounts fail the
            // check below.
            amount = new BigDecimal(et_amount.getText().toString()).multiply(new BigDecimal(100)).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.showToast(activity, getString(R.string.cloudrecharge_toast_pleaseinput_amount));
            return;
        }
        int position = lv_paytype.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            ToastUtils.showToast(activity, getString(R.string.year_check_pls_select_pay_type));
            return;
        }
        payWayCode = paytypes.get(position).getPayWayCode();
        activity.showCloudRechargeCardProgress();
        // The amount goes in fen, and the bus card, name and ID are those saveMessage stored on
        // the activity.
        new PayUnifyAction(activity, this).sendAction(amount, "01", activity.busCard, payWayCode,
                activity.sharePreferenceLogin.getLoginPhone(), activity.name, activity.idCard, "", "", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        // bindView must run before initView, which uses the bound views.
        activity = (ActivityCloudRechargeCard) getActivity();
        bindView();
        initView();
    }

    /**
     * 01: the order is made and its pay service starts; 31: refused with a message.
     */
    @Override
    public void onPayUnifySucces(ArrayList<String> paramList) {
        activity.dissmissCloudRechargeCardProgress();
        try {
            if (paramList.get(0).equals("01")) {
                // isPay is set before the service starts, so returning to the activity triggers
                // the order query.
                activity.isPay = true;
                // Any exception inside startToPay, such as a reply without payParam, reaches the
                // catch below and shows the general dialog, with isPay already set.
                startToPay(paramList.get(2));
            } else if (paramList.get(0).equals("31")) {
                // For code "31", item 1 of the reply is shown directly as the dialog text.
                activity.showExceptionAlertDialog(paramList.get(1));
            } else {
                activity.checkAllUpadate(paramList.get(0), paramList);
            }
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onPayUnifyFaild(String retString) {
        activity.dissmissCloudRechargeCardProgress();
        activity.showExceptionAlertDialog(retString);
    }

    private void startToPay(String order) {
        switch (payWayCode) {
            case "21": //银联
            // Codes "21" and "24" both go through UnionPay with the reply's tn; the answer reaches
            // the activity's onActivityResult.
            case "24": {
                UnionBean unionBean = (UnionBean) JsonComomUtils.parseAllInfo(order, new UnionBean());
                activity.merchantOderNo = unionBean.getMerchantOderNo();
                PayUtils.unionPay(activity, unionBean.getPayParam().getTn());
            }
            break;
            case "22": { //支付宝
                AlipayBean alipayBean = (AlipayBean) JsonComomUtils.parseAllInfo(order, new AlipayBean());
                activity.merchantOderNo = alipayBean.getMerchantOderNo();
                // The result comes back as message 1 on the activity's aliHandler, which queries
                // the order on success.
                PayUtils.aliPay(activity, alipayBean.getPayParam().getOrderStr(), activity.aliHandler);
            }
            break;
            case "20": { //微信
                WeichatBean weichatBean = (WeichatBean) JsonComomUtils.parseAllInfo(order, new WeichatBean());
                activity.merchantOderNo = weichatBean.getMerchantOderNo();
                PayUtils.weichatPay(activity, weichatBean);
            }
            break;
            case "23": { //银联支付宝
                // Checked before parsing. On return no service starts, but isPay stays set, so the
                // next onStart still queries the order.
                if (!CommonUtils.isAliPayInstalled(activity)) {
                    ToastUtils.showToast(activity, "未安装支付宝");
                    return;
                }
                UnionAlipayBean unionAlipayBean = (UnionAlipayBean) JsonComomUtils.parseAllInfo(order, new UnionAlipayBean());
                activity.merchantOderNo = unionAlipayBean.getMerchantOderNo();
                // The pay parameters are serialised back to JSON with Gson for the plugin. The
                // callback only logs, and the order query decides the outcome.
                PayUtils.unionAliPay(activity, new Gson().toJson(unionAlipayBean.getPayParam()),
                        (resultCode, resultInfo) -> LogUtils.e("银联支付宝 resultCode: " + resultCode));
            }
            break;
            default:
                // Any other code starts no service, though isPay is already set.
                activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
        }
    }
}
