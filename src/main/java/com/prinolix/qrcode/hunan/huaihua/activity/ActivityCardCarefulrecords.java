/*
 * Sends the records query once the view is set up. It then turns the JSON recordList into one
 * two-line text per order for a plain ListView with a simple text row layout. The reply follows
 * the app's pattern: item 0 is the code and item 2 the JSON body. lv_records and tv_empty are
 * bound in onCreatebindView because the reply writes to both.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.net.action.QueryCardCarefulRecordsAction;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;
import com.prinolix.qrcode.hunan.huaihua.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The logged-in user's review orders: card type, card number, amount and status.
 */
public class ActivityCardCarefulrecords extends NormalTitleActivity implements QueryCardCarefulRecordsAction.Inter_QueryCardCarefulRecords {
    private ListView lv_records;
    private TextView tv_empty;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_card_carefulrecords);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        lv_records = findViewById(R.id.lv_records);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_careful_records));
        showProgress();
        new QueryCardCarefulRecordsAction(this, this).sendAction();
    }

    @Override
    public void onQueryRecordsSucces(ArrayList<String> list) {
        dissmissProgress();
        if (!list.get(0).equals("01")) {
            checkAllUpadate(list.get(0), list);
            return;
        }
        try {
            // getJSONArray throws when recordList is missing, so such a body shows the exception
            // dialog rather than an empty list.
            JSONArray records = new JSONObject(list.get(2)).getJSONArray("recordList");
            ArrayList<String> lines = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                String status = record.getString("orderStatus");
                // reviewAmount is in fen and is divided exactly by 100: "1250" shows as ¥12.5 and
                // "1200" as ¥12. The status maps "success" to 已支付 and "submitSuccess" to 已提交; any
                // other value shows 待支付.
                lines.add(CommonUtils.getCardName(record.getString("cardType")) + "  " + record.getString("cardNo")
                        + "\n¥" + new BigDecimal(record.getString("reviewAmount")).divide(new BigDecimal(100))
                        + "  " + (status.equals("success") ? "已支付" : status.equals("submitSuccess") ? "已提交" : "待支付"));
            }
            // With an empty recordList the adapter has no rows, so tv_empty is shown in place of
            // the list.
            lv_records.setEmptyView(tv_empty);
            lv_records.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        } catch (JSONException e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryRecordsFaild(String message) {
        dissmissProgress();
        showExceptionAlertDialog(message);
    }
}
