/*
 * Backs a list of pay ways with one checked text row each. The row at paytypePosition is checked,
 * and that row's pay-way code is the one reported. The caller moves the selection with
 * setPaytypePosition and must refresh the list itself, because the setter does not notify.
 */
package com.prinolix.qrcode.hunan.huaihua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.toolbean.PaytypePrepayBean;

import java.util.ArrayList;

/**
 * The pay ways of the pay step; the first is chosen until another is tapped.
 */
public class PaypursePaytypeLvAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PaytypePrepayBean> paytypes;
    /**
     * Index into paytypes. It starts at 0, and it must stay below the list size whenever
     * getPaytypeCode or getView reads it.
     */
    private int paytypePosition = 0;

    public PaypursePaytypeLvAdapter(Context context, ArrayList<PaytypePrepayBean> paytypes) {
        this.context = context;
        this.paytypes = paytypes;
    }

    /**
     * Only stores the index; the checkmarks follow only after the caller calls
     * notifyDataSetChanged.
     */
    public void setPaytypePosition(int paytypePosition) {
        this.paytypePosition = paytypePosition;
    }

    /**
     * Empty when there is no pay way.
     */
    public String getPaytypeCode() {
        // With three ways and position 2, returns the third way's code; a position at or past the
        // list size throws from ArrayList.get.
        return paytypes.isEmpty() ? "" : paytypes.get(paytypePosition).getPayWayCode();
    }

    @Override
    public int getCount() {
        return paytypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paytypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The root of item_pay_type must be a
        // CheckedTextView for this cast to hold.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_pay_type, parent, false));
        view.setText(paytypes.get(position).getPayWayName());
        // Each bind resets the flag of a reused row, so exactly one row, the chosen one, shows as
        // checked.
        view.setChecked(position == paytypePosition);
        return view;
    }
}
