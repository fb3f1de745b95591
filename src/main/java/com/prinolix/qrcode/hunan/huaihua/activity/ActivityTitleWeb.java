/*
 * Shows a rich-text article in a WebView by fetching its content, writing it to an HTML file on
 * external storage and loading that file. The entry extra either names the content directly, or
 * equals "REQUEST_HELP"; in that case a list request runs first and the first item's id is used,
 * and both paths meet in getContent. The content reply asks for write-storage permission and
 * writes the file only when the resolved path stays inside the html directory. It then calls
 * initWebview, so the WebView is configured and loaded only after the file exists. Navigation to
 * "tel:" links and to one payment deep-link prefix goes to other apps instead of the WebView.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tomyang.whpe.qrcode.bean.ack.QueryNewsContentAckBody;
import com.tomyang.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.tomyang.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.tomyang.whpe.qrcode.utils.RichText2Html;
import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.QueryNewsContentAction;
import com.prinolix.qrcode.hunan.huaihua.net.action.ShowNewsContentListAction;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;
import com.prinolix.qrcode.hunan.huaihua.utils.PermissionUtils;
import com.prinolix.qrcode.hunan.huaihua.view.ProgressWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityTitleWeb extends NormalTitleActivity implements
        ShowNewsContentListAction.Inter_ShowNewsContentList,
        QueryNewsContentAction.Inter_QueryNewsContent {
    private ProgressWebView wv;
    /**
     * These are static, so every instance of this activity shares them. contentId and title are
     * set in beforeLayout, the list reply may replace contentId, and weburl is set just before
     * initWebview reads it.
     */
    private static String weburl, title;
    private static String contentId;
    /**
     * Cleared only for the "REQUEST_HELP" entry; onCreateInitView then skips the direct content
     * request and waits for the list reply.
     */
    private boolean isNews = true; // true新闻 false 获助信息
    /***
     * 美团支付回跳URL域名
     */
    private static final String meituanPayHost = "https://m-sqt.meituan.com";


    /**
     * @title 功能:请求新闻内容
     */
    private void getContent(String contentId) {
        new QueryNewsContentAction(this, this).sendAction(contentId);
    }

    /**
     * 判断页面文件是否位于html目录下
     */
    private boolean isInHtmlDir(String baseDir, String name) {
        // Both paths are made canonical before the prefix test, which resolves ".." segments and
        // symbolic links. Example: base "/sd/app" and name "../x" give dir "/sd/app/html" and file
        // "/sd/app/x.html", which lacks the prefix "/sd/app/html/", so the result is false; name
        // "a" gives "/sd/app/html/a.html", so the result is true. Appending the separator keeps a
        // sibling such as "/sd/app/html2" from matching. Any IOException while resolving counts as
        // outside.
        try {
            File dir = new File(baseDir, "html").getCanonicalFile();
            File file = new File(dir, name + ".html").getCanonicalFile();
            return file.getPath().startsWith(dir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @method 功能: 初始化webview的设置
     */
    private void initWebview() {
        // Called from the permission callback after the HTML file is written, so weburl already
        // points at that file when loadUrl runs.
        WebSettings webSettings = wv.getSettings();
        // 设置是否支持JAVA脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置解码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置是否允许通过js打开新窗口默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否敞开本地数据库的存储权限
        webSettings.setDomStorageEnabled(true);
        // 设置是否运用数据库
        webSettings.setDatabaseEnabled(true);
        // 设置排列顺序(默认为：NARROW_COLUMNS)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置是否主动在页面创建时就针对屏幕的页面大小进行缩放处理
        webSettings.setLoadWithOverviewMode(true);
        // 是否启用手势来实现缩放，默认为false。
        webSettings.setSupportZoom(true);
        // 设置是否设置用户可以显示缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 设置是否显示WebView的用户界面控件，如果为false，则不显示缩放控件，如果为true，显示。
        webSettings.setDisplayZoomControls(false);
        /**
         *  设置是否支持Viewport标签。 如果设置为 false，
         *  Viewport标签将被忽略；如果设置为 true，并且页面本身已经有了一个Viewport 标签，则使用页面指定的Viewport；
         *  如果开启了useWideViewPort 并且该页面需要一个宽viewport支持（使用到Viewport标签或具有不能进行其他任何设置的概览模式），
         *  则使用宽的viewport；否则默认使用WebView 控件的viewport。 默认值是 false。
         */
        webSettings.setUseWideViewPort(true);

        // 设置是否允许应用程序使用缓存。此选项是默认启用的
        webSettings.setAppCacheEnabled(true);
        // 设置缓存的存储地址
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        wv.loadUrl(weburl);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("YC", "MTURL=" + url);
                // Each helper returns true when it has handed the URL elsewhere, which stops the
                // WebView from loading it; otherwise the default handling applies.
                if (reloadWxPayInH5(url, view) || reloadPhone(url, view)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("YC", "MTURL=" + view.getUrl());
                System.out.println("--> url = " + view.getUrl());
                // Starts as the page currently shown and is replaced by the requested URL when the
                // SDK level is Lollipop or higher, so the helpers test the link being opened.
                String url = view.getUrl();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Log.e("YC", "REQUESTMTURL=" + view.getUrl());
                    System.out.println("--> request url = " + request.getUrl() + "\n path =" + request.getUrl().toString());
                    url = request.getUrl().toString();
                }
                if (reloadWxPayInH5(url, view) || reloadPhone(url, view)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        wv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key walks the WebView history first; only when no history is left does
                // it return false, so the activity handles back normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {  //表示按返回键
                    wv.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });

        // 开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);
        // 开启地理定位
        webSettings.setGeolocationEnabled(true);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 询问用户是否允许页面获取位置，只对本次请求有效
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button grants and the negative button denies. The dialog
                        // cannot be cancelled, so one of the two answers always reaches the
                        // callback.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                new AlertDialog.Builder(ActivityTitleWeb.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", answer)
                        .setNegativeButton("拒绝", answer)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }


    /**
     * Scans every installed package for one fixed package name. A null list or no match gives
     * false, and the payment link is then treated as having no app to open it.
     */
    private boolean isWeixinAvilible(Context context) {

        PackageManager pm = context.getPackageManager();
        //获取当前android手机中所有apk安装包
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                //将apk安装包的名字赋给pn
                String pn = pinfo.get(i).packageName;
                System.out.println("---> pn = " + pn);
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * h5拨打电话
     *
     * @param url
     * @param view
     */
    private boolean reloadPhone(String url, WebView view) {

        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
        // returning true keeps the WebView from loading the tel: URL.
        if (url.startsWith("tel:")) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(dialIntent);
            return true;
        }
        return false;
    }


    private boolean reloadWxPayInH5(String url, WebView view) {

        // Every URL with this prefix returns true, whether or not an app was launched, so the
        // WebView never tries to load the scheme itself.
        if (url.startsWith("weixin://wap/pay?")) {


            if (isWeixinAvilible(wv.getContext())) {
                //有微信，走微信支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    // Launching can still fail when no activity resolves the URL; that case shows
                    // a toast, and the method still reports the link as handled.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtils.showToast(view.getContext(), "请安装微信！");
                    }
                }
                return true;
            } else {

                //没有微信
                System.out.println("-------------------------------------------------> 没有微信");
                ToastUtils.showToast(wv.getContext(), "当前设备没有安装微信，请先安装微信或更换支付方式！");
                wv.goBack();
                // The link is handled by stepping back, so the WebView does not load it.
                return true;
            }

        }
        return false;
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        try {
            // The "weburl" extra holds the content id here, not a URL. If the extras are missing,
            // the exception is caught and both fields keep their previous values.
            contentId = getIntent().getExtras().getString("weburl");
            title = getIntent().getExtras().getString("webtitle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(contentId) && contentId.equals("REQUEST_HELP")) {
            isNews = false;
            // The phone number is sent only when the user is logged in, otherwise an empty string;
            // the reply arrives in onShowNewsContentListSucces.
            new ShowNewsContentListAction(this, this).sendAction("helpPage", sharePreferenceLogin.getLoginStatus() ? sharePreferenceLogin.getLoginPhone() : "", "4");
        }

    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_titleweb);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        wv = findViewById(R.id.wv);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(title);
        // The help path requests its content later from the list reply, so only the news path
        // requests it here.
        if (isNews) {
            getContent(contentId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除所有view
        wv.removeAllViews();
        wv.destroy();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    public void onQueryQueryNewsContentSucces(final QueryNewsContentAckBody contentAck) {
        // The viewport tag is prepended so the converted body renders at device width without user
        // scaling.
        final String ht = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0,viewport-fit=cover\">" + RichText2Html.INSTANCE.transContent(contentAck.getContent());
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionListener() {
            @Override
            public void granted() {
                // Checked before writing, so the file is created and loaded only when contentId
                // resolves to a file inside the html folder; otherwise a toast is shown and
                // nothing loads.
                if (!isInHtmlDir(Environment.getExternalStorageDirectory() + "/Download/" + getPackageName(), contentId)) {
                    ToastUtils.showToast(ActivityTitleWeb.this, "获取页面信息失败");
                    return;
                }
                //进行存储卡创建文件操作
                RichText2Html.INSTANCE.creatHtml(Environment.getExternalStorageDirectory() + "/Download/" + getPackageName(), contentId, ht);
                //转成file协议
                weburl = "file://" + Environment.getExternalStorageDirectory() + "/Download/" + getPackageName() + "/html/" + contentId + ".html";
                initWebview();
            }

            @Override
            public void denied() {
                showExceptionAlertDialogForPermission(getString(R.string.app_no_permission));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onQueryQueryNewsContentFaild(String promat) {
    }

    @Override
    public void onShowNewsContentListSucces(QueryNewsListAckBody newsAckBody) {
        ArrayList<QueryNewsListItem> newsbean = newsAckBody.getContentList();
        // A null or empty list ends here with a toast and no page; otherwise only the first item
        // is shown.
        if (newsbean == null || newsbean.size() == 0) {
            ToastUtils.showToast(this, "获取页面信息失败");
            return;
        }
        contentId = newsbean.get(0).getContentId();
        getContent(contentId);

    }

    @Override
    public void onShowNewsContentListFaild(String promat) {
    }
}
