/*
 * Drives whole user journeys through the real activities under Robolectric, against the ServerStub
 * that AppTestBase starts. The main case covers the whole path: a first launch redirects to login,
 * logging in stores the login and the pay parameters, a card review is submitted, and it then
 * shows in the records list. Other cases cover the login input checks, the empty records view, and
 * an expired token that sends the user back to login. Robolectric only records started activities,
 * so each test checks the start intent and then builds that screen itself.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCardCarefulrecords;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCareful;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityLogin;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;
import com.prinolix.qrcode.hunan.huaihua.utils.SharePreferenceLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    /**
     * Takes the next recorded start intent of the activity and compares its component class. Each
     * call consumes one intent, so repeated calls walk through the starts in order.
     */
    private static void assertStarted(android.app.Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newUserLogsInReviewsACardAndSeesItsRecord() throws Exception {
        ActivityCareful home = Robolectric.buildActivity(ActivityCareful.class).setup().get();
        assertTrue(home.findViewById(R.id.btn_year_check).isShown());
        // Opening the home screen while logged out records a start of the login screen, which is
        // checked before any login.
        assertStarted(home, ActivityLogin.class);
        login();
        assertTrue(home.sharePreferenceLogin.getLoginStatus());
        // The stored pay parameters must contain the payWay list, because the pay-type step of the
        // review reads it later.
        assertTrue(home.sharePreferenceParam.getParamInfos().contains("payWay"));

        home.findViewById(R.id.btn_year_check).performClick();
        assertStarted(home, ActivityYearCheck.class);
        ActivityYearCheck yearCheck = Robolectric.buildActivity(ActivityYearCheck.class).setup().get();
        YearCheckTest.chooseType(yearCheck, R.id.fl_old);
        YearCheckTest.fill(yearCheck, "3100000000000002", "王芳", "431202195203150023");
        YearCheckTest.choosePayTypeAndSubmit(yearCheck);
        // The review screen closes itself only once the server accepts the submission.
        await(yearCheck::isFinishing);

        home.findViewById(R.id.btn_records).performClick();
        assertStarted(home, ActivityCardCarefulrecords.class);
        ActivityCardCarefulrecords records = Robolectric.buildActivity(ActivityCardCarefulrecords.class).setup().get();
        ListView list = records.findViewById(R.id.lv_records);
        // The adapter is set only after the records request answers, so the test waits for it
        // before reading rows.
        await(() -> list.getAdapter() != null);
        // The row text puts the card type and number on the first line and the amount and status
        // on the second. One submitted review gives exactly one row.
        assertEquals("老年卡  3100000000000002\n¥0  已提交", list.getAdapter().getItem(0));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // Empty fields are refused on the device with a toast and no progress dialog, so no
        // request goes out.
        assertEquals(login.getString(R.string.aty_login_input), ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressIsShow());
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "000000");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password does reach the server. Its refusal shows in an alert, the screen
        // stays open and no login is saved.
        await(() -> !login.progressIsShow());
        assertEquals("手机号或密码错误", alertMessage());
        assertFalse(login.isFinishing());
        assertFalse(login.sharePreferenceLogin.getLoginStatus());
    }

    @Test
    public void noRecordsSaySo() throws Exception {
        login();
        ActivityCardCarefulrecords records = Robolectric.buildActivity(ActivityCardCarefulrecords.class).setup().get();
        await(() -> records.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredTokenClearsTheLoginAndOpensLogin() throws Exception {
        login();
        // Replaces the saved token with one the server treats as expired, keeping the same phone
        // and user id, so the next request is refused.
        new SharePreferenceLogin(RuntimeEnvironment.getApplication()).saveLogin("13800000000", "10001", "expired");
        ActivityCardCarefulrecords records = Robolectric.buildActivity(ActivityCardCarefulrecords.class).setup().get();
        await(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertStarted(records, ActivityLogin.class);
        assertFalse(records.sharePreferenceLogin.getLoginStatus());
        // No adapter was set, so the refused answer cleared the login without filling the list.
        assertNull(((ListView) records.findViewById(R.id.lv_records)).getAdapter());
    }
}
