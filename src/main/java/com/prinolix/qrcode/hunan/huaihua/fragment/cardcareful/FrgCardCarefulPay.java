/*
 * Shows the recharge amount held by the host ActivityYearCheck, lists the configured pay ways of
 * type "prepay" so one can be picked, and on submit sends a unified pay order for the host's card
 * number. Setup order matters: onViewCreated copies the host's LoadQrcodeParamBean, builds the
 * pay-way list from it, then binds views and attaches the adapter to that same list. The order
 * response comes back through onPayUnifySucces to solveGWPayCallback. On code "01" it parses the
 * third response element into a bean that matches the selected pay-way code and passes it to the
 * matching PayUtils call. The host activity carries state in both directions: amount, card data,
 * the isPay flag and merchantOderNo.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.h.c_2;
import com.google.gson.Gson;
import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;
import com.prinolix.qrcode.hunan.huaihua.bigtools.PayUtils;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.PayUnifyAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.UnionAlipayBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hunan.huaihua.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.hunan.huaihua.utils.CommonUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.LogUtils;
import com.prinolix.qrcode.hunan.huaihua.view.adapter.PaypursePaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FrgCardCarefulPay extends Fragment implements PayUnifyAction.Inter_queryqruserinfo {
    private Button btn_submit;
    private View content;
    private ActivityYearCheck activity;
    private TextView tv_amount;
    private ListView lv_paytype;


    private PaypursePaytypeLvAdapter paypursePaytypeLvAdapter;
    /**
     * Backing list shared with the adapter. It is refilled in place and never replaced, so the
     * adapter created in initListViewPaytype keeps seeing its current content.
     */
    private ArrayList<PaytypePrepayBean> paytypePrepayBeans = new ArrayList<>();

    /**
     * Rebuilds the list from the configured pay ways, keeping, in configured order, only those
     * whose type is exactly "prepay". Clearing first stops repeated calls from adding duplicates.
     * It reads loadQrcodeParamBean, so it must run after onViewCreated has copied the host's bean.
     */
    private void initPrePaytype() {
        paytypePrepayBeans.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWays = loadQrcodeParamBean.getCityQrParamConfig()
                .getPayWay();
        for (int i = 0; i < payWays.size(); i++) {
            if (payWays.get(i).getPayWayType().equals("prepay")) {
                PaytypePrepayBean prepayBean = new PaytypePrepayBean();
                prepayBean.setPayWayCode(payWays.get(i).getPayWayCode());
                prepayBean.setPayWayName(payWays.get(i).getPayWayName());
                paytypePrepayBeans.add(prepayBean);
            }
        }
    }



    /**
     * Placeholder instance; onViewCreated replaces it with the host activity's bean before
     * anything reads it.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();


    private void bindView() {
        btn_submit = content.findViewById(R.id.btn_submit_pay);
    }


    private void initListViewPaytype() {
        paypursePaytypeLvAdapter = new PaypursePaytypeLvAdapter(activity, paytypePrepayBeans);
        lv_paytype.setAdapter(paypursePaytypeLvAdapter);
        lv_paytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row index becomes the selected pay way, which getPaytypeCode later
                // reads. The list is redrawn so the selection shown follows the tap.
                paypursePaytypeLvAdapter.setPaytypePosition(i);
                paypursePaytypeLvAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initSubmit() {
        btn_submit.setOnClickListener((View view) -> {
            requestForPayUnity();
        });
    }


    private void initView() {
        tv_amount = content.findViewById(R.id.tv_amount);
        lv_paytype = content.findViewById(R.id.lv_paytype);
        // The host keeps the amount as an integer string in hundredths, e.g. "1250" divided by 100
        // shows "12.5". Division by 100 always terminates, so divide without a rounding mode does
        // not throw here, but a non-numeric string does.
        tv_amount.setText(new BigDecimal(activity.rechargemoney).divide(new BigDecimal(100)).toString());
        initListViewPaytype();
        initSubmit();
    }


    /**
     * Sends nothing when the amount or card number is empty. Otherwise it shows the progress
     * dialog, which onPayUnifySucces closes. The amount goes out as the same integer count used
     * for display, with the selected pay-way code, the logged-in phone, the card type and the
     * host's platform order id.
     */
    private void requestForPayUnity() {
        String rechargemoney = activity.rechargemoney;
        String cardNo = activity.cardNo;
        if (!TextUtils.isEmpty(rechargemoney) && !TextUtils.isEmpty(cardNo)) {
            activity.showProgress();
            PayUnifyAction payUnifyAction = new PayUnifyAction(activity, this);
            payUnifyAction.sendAction(
                    Integer.parseInt(rechargemoney),
                    "04",
                    cardNo,
                    paypursePaytypeLvAdapter.getPaytypeCode(),
                    activity.sharePreferenceLogin.getLoginPhone(),
                    "",
                    "",
                    "",
                    activity.cardType,
                    activity.platOrderId
            );
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_cardcareful_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.content = view;
        activity = (ActivityYearCheck) getActivity();

        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        initPrePaytype();
        bindView();
        initView();
    }

    @Override
    public void onPayUnifySucces(ArrayList<String> paramList) {
        // Closes the progress shown in requestForPayUnity before the response is handled.
        activity.dissmissProgress();
        solveGWPayCallback(paramList);
    }

    @Override
    public void onPayUnifyFaild(String retString) {
    }

    /**
     * 响应码
     * 01:下单成功
     * 31:失败
     */
    private void solveGWPayCallback(ArrayList<String> paramList) {
        // Element 0 is the response code. Any exception while handling the list, including one
        // thrown inside startToPay, falls back to the generic error dialog.
        try {
            String respCode = paramList.get(0);
            if (respCode.equals("01")) {
                // Marks on the host that an order was placed. It is set before startToPay runs, so
                // it stays true whatever that pay path then does.
                activity.isPay = true;
                startToPay(paramList);
            } else if (respCode.equals("31")) {   //失败
                activity.showExceptionAlertDialog(paramList.get(1));
            } else {
                // Codes other than "01" and "31" go to the host's checkAllUpadate together with
                // the full list.
                activity.checkAllUpadate(respCode, paramList);
            }
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    /**
     * Reads the code of the row selected now, not the value sent with the order. Each branch
     * parses element 2 into its own bean and stores the merchant order number on the host before
     * starting payment. Codes with no branch show the not-open dialog.
     */
    private void startToPay(ArrayList<String> paramList) {
        //银联 21
        if (paypursePaytypeLvAdapter.getPaytypeCode().equals("21")) {
            UnionBean unionBean = new UnionBean();
            // parseAllInfo returns the filled bean; only its pay param's tn is passed on to the
            // UnionPay call.
            unionBean = (UnionBean) JsonComomUtils.parseAllInfo(paramList.get(2), unionBean);
            activity.merchantOderNo = unionBean.getMerchantOderNo();
            PayUtils.unionPay(activity, unionBean.getPayParam().getTn());
        }
        //支付宝 22
        else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("22")) {
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean) JsonComomUtils.parseAllInfo(paramList.get(2), alipayBean);
            activity.merchantOderNo = alipayBean.getMerchantOderNo();
            // The Alipay result comes back through the host's aliHandler, not through this
            // fragment.
            PayUtils.aliPay(activity, alipayBean.getPayParam().getOrderStr(), activity.aliHandler);
        }
        //微信 20
        else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("20")) {
            WeichatBean weichatBean = new WeichatBean();
            weichatBean = (WeichatBean) JsonComomUtils.parseAllInfo(paramList.get(2), weichatBean);
            activity.merchantOderNo = weichatBean.getMerchantOderNo();
            // Unlike the other branches, the whole parsed bean is passed on, not a single field.
            PayUtils.weichatPay(activity, weichatBean);
        }
        //银联支付宝 23
        else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("23")) {
            // Only this branch checks for an installed Alipay. Without it a toast is shown, and no
            // merchant order number is stored.
            if (!CommonUtils.isAliPayInstalled(getContext())) {
                ToastUtils.showToast(getContext(), "未安装支付宝");
                return;
            }
            UnionAlipayBean unionAlipayBean = new UnionAlipayBean();
            unionAlipayBean = (UnionAlipayBean) JsonComomUtils.parseAllInfo(paramList.get(2), unionAlipayBean);
            // The pay param object is turned back into a JSON string with Gson, because
            // unionAliPay takes it as a string.
            String payParam = new Gson().toJson(unionAlipayBean.getPayParam());

            activity.merchantOderNo = unionAlipayBean.getMerchantOderNo();
            PayUtils.unionAliPay(activity, payParam, new c_2() {
                @Override
                public void onResult(String resultCode, String resultInfo) {
                    // The callback only logs the result code; nothing else in this fragment reacts
                    // to it.
                    LogUtils.e("银联支付宝 resultCode: " + resultCode);
                }
            });
        }
        //银联 24
        else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("24")) {
            // Code 24 follows exactly the same path as code 21.
            UnionBean unionBean = new UnionBean();
            unionBean = (UnionBean) JsonComomUtils.parseAllInfo(paramList.get(2), unionBean);
            activity.merchantOderNo = unionBean.getMerchantOderNo();
            PayUtils.unionPay(activity, unionBean.getPayParam().getTn());
        } else {
            activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
            return;
        }
    }

}
