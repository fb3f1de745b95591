/*
 * Robolectric tests that drive the year-check screen through its own views and check what it
 * shows. Each screen test does the same steps. It opens the screen after login and picks a card
 * type from the popup. It types the card number, owner name and ID number, taps the first pay way
 * and submits. It then waits on the screen's progress, finishing or fields before it reads the
 * latest toast or alert. pickCropAndUpload plays the photo picker and crop steps by handing their
 * results back to the screen, which then uploads the photo. idNumberRules calls IDUtils.isID
 * directly, and failedUploadIsReported points the upload client at a local HTTP server through a
 * system property.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;
import com.prinolix.qrcode.hunan.huaihua.bigtools.IDUtils;
import com.prinolix.qrcode.hunan.huaihua.net.fileupload.MyRetrofitFactory;
import com.prinolix.qrcode.hunan.huaihua.utils.SharePreferenceLogin;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YearCheckTest extends AppTestBase {

    /**
     * login() runs before the activity is built, so whatever it stores is in place when the screen
     * starts; setup() takes the activity through create, start, postCreate, resume and visible.
     */
    static ActivityYearCheck open() throws InterruptedException {
        login();
        return Robolectric.buildActivity(ActivityYearCheck.class).setup().get();
    }

    /**
     * The click on tv_card_type must show a popup, because getLatestPopupWindow returns the most
     * recently shown one; rowId must be a view inside that popup's content, or findViewById gives
     * null and the click throws.
     */
    static void chooseType(ActivityYearCheck activity, int rowId) {
        activity.findViewById(R.id.tv_card_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
    }

    static void fill(ActivityYearCheck activity, String cardNo, String name, String idCard) {
        type(activity, R.id.et_card_no, cardNo);
        type(activity, R.id.et_card_owner_name, name);
        type(activity, R.id.et_idcard_no, idCard);
    }

    /**
     * getChildAt(0) returns null until the pay-type list has laid out at least one item, so this
     * needs the pay ways to be shown before it is called.
     */
    static void choosePayTypeAndSubmit(ActivityYearCheck activity) {
        ((RecyclerView) activity.findViewById(R.id.rv_pay_type)).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Only the latest toast is compared, so an earlier toast from the same step goes unchecked.
     */
    private static void assertToast(Activity activity, int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeReviewIsSubmittedAndClosesTheScreen() throws Exception {
        ActivityYearCheck activity = open();
        chooseType(activity, R.id.fl_old);
        fill(activity, "3100000000000002", "王芳", "431202195203150023");
        choosePayTypeAndSubmit(activity);
        // The toast is read only after finish has been called, so it is the one from the completed
        // submission.
        await(activity::isFinishing);
        assertToast(activity, R.string.cloudrecharge_toast_cloud_submit_success);
    }

    @Test
    public void eachCheckInItsOrderShowsItsToastAndSendsNothing() throws Exception {
        ActivityYearCheck activity = open();
        View submit = activity.findViewById(R.id.btn_submit);
        submit.performClick();
        assertToast(activity, R.string.cloudrecharge_select_type_please);
        chooseType(activity, R.id.fl_discount);
        // The label now shows the chosen row's text, and the photo row stays hidden for this type.
        assertEquals("优惠卡", ((TextView) activity.findViewById(R.id.tv_card_type)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_student_pic).getVisibility());
        submit.performClick();
        assertToast(activity, R.string.frg_cardcareful_card_hint);
        type(activity, R.id.et_card_no, "3100000000000003");
        submit.performClick();
        assertToast(activity, R.string.frg_cardcareful_name_hint);
        type(activity, R.id.et_card_owner_name, "张伟");
        // Name and ID number are typed together; the name passes, and this ID number fails the ID
        // check.
        type(activity, R.id.et_idcard_no, "431202199001010013");
        submit.performClick();
        assertToast(activity, R.string.frg_cardcareful_idcard_hint_correct);
        // It differs from the rejected number only in its last character.
        type(activity, R.id.et_idcard_no, "431202199001010012");
        chooseType(activity, R.id.fl_student);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_student_pic).getVisibility());
        submit.performClick();
        assertToast(activity, R.string.frg_cardcareful_pic_upload);
        // Going back to the discount type drops the photo requirement, so the pay-type check is
        // the next one reached.
        chooseType(activity, R.id.fl_discount);
        submit.performClick();
        assertToast(activity, R.string.year_check_pls_select_pay_type);
        assertFalse(activity.progressIsShow());
    }

    /**
     * Accepted: an 18-character number, and one whose last character is a lowercase x.
     */
    @Test
    public void idNumberRules() {
        assertTrue(IDUtils.isID("431202195203150023"));
        assertTrue(IDUtils.isID("11010519491231002x"));
        // Rejected cases follow. They are the first number with its last character changed, a
        // 17-character number and a last character A. The last two are one whose birth-date digits
        // give a day February lacks and one whose birth year lies far ahead.
        assertFalse(IDUtils.isID("431202195203150024"));
        assertFalse(IDUtils.isID("43120219520315002"));
        assertFalse(IDUtils.isID("43120219520315002A"));
        assertFalse(IDUtils.isID("431202195202300029"));
        assertFalse(IDUtils.isID("431202299901010012"));
    }

    @Test
    public void unknownCardIsAnsweredWithTheServerMessage() throws Exception {
        ActivityYearCheck activity = open();
        chooseType(activity, R.id.fl_discount);
        fill(activity, "3100000000000009", "张伟", "431202199001010012");
        choosePayTypeAndSubmit(activity);
        // The hidden progress marks the end of the request; the expected alert text is the
        // server's message as sent, not a resource string, and the screen stays open.
        await(() -> !activity.progressIsShow());
        assertEquals("卡片信息不符", alertMessage());
        assertFalse(activity.isFinishing());
    }

    /**
     * Picks a photo, returns the crop as the host's crop screen would, and waits for its upload.
     */
    private static void pickCropAndUpload(ActivityYearCheck activity, int imageId) throws Exception {
        // The picker result must name an existing file, so one is written first; its three bytes
        // are not a real image.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(imageId).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("c.d.a.a.PickerActivity", pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The crop screen is started later, not within receiveResult, so the test waits for it
        // before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // small.jpg is written before the crop result is delivered, so it exists when the screen
        // handles that result.
        Files.write(new File(Environment.getExternalStorageDirectory(), "small.jpg").toPath(), new byte[]{4, 5, 6});
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Waiting for the progress to go away lets the upload finish before the caller goes on.
        await(() -> !activity.progressIsShow());
    }

    @Test
    public void studentPhotosAreUploadedAndSentWithTheReview() throws Exception {
        ActivityYearCheck activity = open();
        chooseType(activity, R.id.fl_student);
        pickCropAndUpload(activity, R.id.iv_student_idcard);
        pickCropAndUpload(activity, R.id.iv_school_receipt);
        fill(activity, "3100000000000001", "李明", "431202200809080035");
        choosePayTypeAndSubmit(activity);
        // Unlike the free review, this one leaves the screen open, with frg_mark set to the pay
        // mark and rechargemoney set to 1000.
        await(() -> activity.getString(R.string.cardcareful_mark_cardcarefulpay).equals(activity.frg_mark));
        assertEquals("1000", activity.rechargemoney);
    }

    @Test
    public void refusedUploadShowsItsMessage() throws Exception {
        ActivityYearCheck activity = open();
        // The saved login is replaced after the screen is open, so the next request carries a
        // token the server does not know; its message reaches the toast unchanged.
        new SharePreferenceLogin(activity).saveLogin("13800000000", "10001", "expired");
        chooseType(activity, R.id.fl_student);
        pickCropAndUpload(activity, R.id.iv_student_idcard);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUploadIsReported() throws Exception {
        ActivityYearCheck activity = open();
        chooseType(activity, R.id.fl_student);
        // Port 0 takes any free port; the handler answers every path with status 500 and no body
        // (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Requests made after this line go to the failing server, and the toast shows the HTTP
        // reason phrase.
        System.setProperty(MyRetrofitFactory.SERVER_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        pickCropAndUpload(activity, R.id.iv_student_idcard);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the second upload cannot connect, and the toast carries that
        // error's message.
        failing.stop(0);
        pickCropAndUpload(activity, R.id.iv_school_receipt);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }
}
