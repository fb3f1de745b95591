/*
 * Binds each PaytypePrepayBean to a row inflated from the caller's layout id, whose root must be a
 * CheckedTextView or the cast fails. A tap only reports the position to SelectListener; the
 * adapter never changes a selection itself. The listener must update the beans' select flags and
 * notify the adapter for the checks to change.
 */
package com.prinolix.qrcode.hunan.huaihua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.prinolix.qrcode.hunan.huaihua.toolbean.PaytypePrepayBean;

import java.util.List;

/**
 * The pay ways of the year check form; a tap reports its position, and each row shows its
 * bean's selection.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    private final int layoutId;
    /**
     * Held by reference, so the caller's later changes to the list show after a notify call.
     */
    private final List<PaytypePrepayBean> payTypes;
    private final SelectListener selectListener;

    public PayTypeAdapter(int layoutId, List<PaytypePrepayBean> payTypes, SelectListener selectListener) {
        this.layoutId = layoutId;
        this.payTypes = payTypes;
        this.selectListener = selectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(payTypes.get(position).getPayWayName());
        holder.name.setChecked(payTypes.get(position).isSelect());
        // The position is read when the row is tapped, not when it was bound, so a row that has
        // moved reports its current place. During a removal it can be RecyclerView.NO_POSITION,
        // which is -1.
        holder.name.setOnClickListener(v -> selectListener.select(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        ViewHolder(CheckedTextView name) {
            super(name);
            this.name = name;
        }
    }

    public interface SelectListener {
        void select(int position);
    }
}
