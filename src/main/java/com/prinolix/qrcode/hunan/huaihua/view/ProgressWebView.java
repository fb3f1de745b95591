/*
 * Adds a thin horizontal progress bar as the web view's first child. Every chrome client passes
 * through a wrapper, which updates that bar and then hands progress and geolocation prompts to the
 * client that was given.
 */
package com.prinolix.qrcode.hunan.huaihua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a progress bar along its top that shows the load progress and hides at 100.
 * A WebChromeClient that the screen sets is wrapped, so the bar keeps working.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params are used because WebView lays out its children as an
        // AbsoluteLayout: full width, 8 pixels high, placed at the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(progressBar);
        // Goes through the override below and runs after progressBar is assigned, which the
        // wrapper needs, so the bar updates even if the screen never sets a client of its own.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only onProgressChanged and onGeolocationPermissionsShowPrompt are forwarded, so any
        // other callback the given client overrides is not reached through this wrapper.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 40 the bar shows 40 and stays visible. At 100 it hides, and a later load
                // below 100 makes it visible again.
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }
}
