/*
 * Sets the setup order of a screen. It runs after ParentActivity has created the stored login and
 * pay parameters, so every hook can already use them.
 */
package com.prinolix.qrcode.hunan.huaihua.parent;

import android.os.Bundle;

/**
 * A screen with a title in the action bar. onCreate runs the steps below in their order; each
 * screen overrides the ones it needs.
 */
public class NormalTitleActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeLayout();
        // The layout is set before binding, because views can only be found once the content view
        // exists.
        setActivityLayout();
        onCreatebindView();
        onCreateInitView();
        afterLayout();
    }

    protected void beforeLayout() {
    }

    protected void setActivityLayout() {
    }

    protected void onCreatebindView() {
    }

    protected void onCreateInitView() {
    }

    protected void afterLayout() {
    }
}
