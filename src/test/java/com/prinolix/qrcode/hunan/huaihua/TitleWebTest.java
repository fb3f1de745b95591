/*
 * Tests the titled web screen. It takes a weburl extra and a title, needs permission to write
 * storage, fetches the page content, writes it as an HTML file under the external Download folder
 * and loads that file. A numeric weburl names one content item, while REQUEST_HELP loads the first
 * page of the help list. Further cases cover a denied permission and how the page's web client and
 * chrome client handle dial links, a pay link that needs an installed app, the Back key, the
 * progress bar and geolocation prompts.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityTitleWeb;
import com.tomyang.whpe.qrcode.bean.ack.QueryNewsListAckBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TitleWebTest extends AppTestBase {

    private static ActivityTitleWeb start(String weburl, boolean granted) {
        // Granting before the screen is built lets it skip the permission request; without the
        // grant it asks and waits for the answer.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTitleWeb.class)
                .putExtra("weburl", weburl).putExtra("webtitle", "公告");
        return Robolectric.buildActivity(ActivityTitleWeb.class, intent).setup().get();
    }

    private static ShadowWebView web(ActivityTitleWeb activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv));
    }

    /**
     * Path where the screen is expected to write the page for a content id: the html folder under
     * the package's folder in Download.
     */
    private static File page(String contentId) {
        return new File(Environment.getExternalStorageDirectory(),
                "Download/com.prinolix.qrcode.hunan.huaihua/html/" + contentId + ".html");
    }

    @Test
    public void newsPageIsFetchedWrittenAndShown() throws Exception {
        ActivityTitleWeb activity = start("2001", true);
        await(() -> web(activity).getLastLoadedUrl() != null);
        // The file URL shows that the page was written to disk and loaded from there.
        assertEquals("file://" + page("2001").getPath(), web(activity).getLastLoadedUrl());
        String html = new String(Files.readAllBytes(page("2001").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<p>自下月起，1路公交延长至高铁站。</p>"));
        assertEquals("公告", activity.getTitle().toString());
    }

    @Test
    public void helpShowsFirstHelpPageAndEmptyListShowsToast() throws Exception {
        ActivityTitleWeb activity = start("REQUEST_HELP", true);
        await(() -> web(activity).getLastLoadedUrl() != null);
        // REQUEST_HELP is resolved to the content id of the first help entry that the server
        // lists.
        assertEquals("file://" + page("1001").getPath(), web(activity).getLastLoadedUrl());

        // An empty list answer, passed in directly, leaves no page to show and gives a toast
        // instead.
        activity.onShowNewsContentListSucces(new QueryNewsListAckBody());
        assertEquals("获取页面信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsAlertAndNoPage() throws Exception {
        ActivityTitleWeb activity = start("2001", false);
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric shows no system prompt, so the test answers the recorded permission request
        // with a denial itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.app_no_permission), alertMessage());
        // After the denial no page is loaded.
        assertNull(web(activity).getLastLoadedUrl());
    }

    @Test
    public void linksBackAndProgressInThePage() throws Exception {
        ActivityTitleWeb activity = start("2001", true);
        await(() -> web(activity).getLastLoadedUrl() != null);
        WebView wv = activity.findViewById(R.id.wv);
        WebViewClient client = web(activity).getWebViewClient();

        // The app takes over a tel link and turns it into a dial intent, so the link is not loaded
        // in the view.
        assertTrue(client.shouldOverrideUrlLoading(wv, "tel:07450000000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // With history to go back to, a pay link for an app that is not installed gives a toast
        // and steps the page back once.
        web(activity).setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepay=1"));
        assertEquals("当前设备没有安装微信，请先安装微信或更换支付方式！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, web(activity).getGoBackInvocations());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is installed, the same link is sent out as an intent that keeps its
        // scheme.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(client.shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepay=1"));
        assertEquals("weixin", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // The Back key listener is held only inside the view, so reflection reads it from the
        // view's listener info.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(wv, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(wv, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back inside the page goes back in its history, which is the second goBack of this test,
        // and the key is consumed.
        assertEquals(2, web(activity).getGoBackInvocations());

        // The progress bar is the view's first child, added by ProgressWebView.
        ProgressBar bar = (ProgressBar) wv.getChildAt(0);
        web(activity).getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        web(activity).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.GONE, bar.getVisibility());

        List<String> answers = new ArrayList<>();
        web(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // The prompt is not answered at once, because the screen first asks the user in an alert.
        assertTrue(answers.isEmpty());
        // The negative button refuses location access and does not keep the choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !answers.isEmpty());
        // The callback receives the origin with allow false and retain false.
        assertEquals("[https://map.example false false]", answers.toString());
    }
}
