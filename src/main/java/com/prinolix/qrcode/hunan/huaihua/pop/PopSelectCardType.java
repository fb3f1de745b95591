/*
 * Popup for picking one of seven card-type codes. Each option's click stores its code in the
 * public cardType field and then calls dismiss(), while the close icon only calls dismiss().
 * Callers read cardType once the popup has closed; it is null until a first pick. Because nothing
 * resets it, a later close keeps the earlier pick. The codes are the same seven that
 * CommonUtils.getCardName turns into display names.
 */
package com.prinolix.qrcode.hunan.huaihua.pop;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.view.BasePopWindow;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PopSelectCardType extends BasePopWindow {

    /**
     * Holds one of STUDENT, DISCOUNT, FAMILY, LOVE, OLD, STAFF or TEACHER after a pick, and null
     * before any. Being public and mutable, it can also be read or cleared from outside.
     */
    public String cardType = null;

    public PopSelectCardType(FragmentActivity activity) {
        super(activity);
        initCanTouch();
    }

    @Override
    protected View SetView() {
        // The layout is inflated with no parent, so the popup's width comes from setPopWidth
        // below.
        View rootView = View.inflate(mContexts, R.layout.pop_card_type_select, null);

        rootView.findViewById(R.id.fl_student).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored before dismiss() so that it is already set when the popup
                // closes.
                cardType = "STUDENT";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "DISCOUNT";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_family_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "FAMILY";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "LOVE";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "OLD";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_staff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "STAFF";
                dismiss();
            }
        });
        rootView.findViewById(R.id.fl_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = "TEACHER";
                dismiss();
            }
        });
        // Closing leaves cardType untouched, so a caller cannot tell a cancel from an earlier pick
        // unless it clears the field before showing the popup.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public int setPopWidth() {
        // MATCH_PARENT is a layout constant, not a pixel count, and asks for the full available
        // width.
        return MATCH_PARENT;
    }
}
