/*
 * Builds a pop-up window for a fragment activity. The constructor asks the subclass for its
 * content view and width, and the height wraps that content. Afterwards the subclass may call
 * initCanTouch, and a caller may show the pop-up with showBottom.
 */
package com.prinolix.qrcode.hunan.huaihua.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up whose content and width come from the subclass.
 */
public abstract class BasePopWindow extends PopupWindow {
    protected FragmentActivity mContexts;

    public BasePopWindow(FragmentActivity activity) {
        super(activity);
        // Assigned before SetView runs, so a subclass can inflate its view with mContexts; the
        // subclass's own fields are still unset then, because the abstract calls run inside the
        // super constructor.
        mContexts = activity;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View SetView();

    public abstract int setPopWidth();

    /**
     * A touch outside or Back closes the pop-up.
     */
    protected void initCanTouch() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the pop-up; colour 0 keeps it
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showBottom(Activity activity) {
        // Anchors to the activity's decor view at the bottom with no offset, so the pop-up sits
        // along the lower edge of the screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
