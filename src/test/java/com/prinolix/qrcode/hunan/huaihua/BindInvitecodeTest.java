/*
 * Checks the invite-code screen, which shows one of two fragments in fl_content: an entry form
 * when the user has no code, or a read-only view once a code is bound. Binding a known code swaps
 * in the read-only view. A fresh screen then shows that view straight away, which proves the
 * binding is kept on the server. A code of the wrong length is refused before anything is sent,
 * and an unknown code shows the server's message in an alert.
 */
package com.prinolix.qrcode.hunan.huaihua;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityBindInvitecode;
import com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode.FrgBindInvitecodeHavecode;
import com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode.FrgBindInvitecodeNotcode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindInvitecodeTest extends AppTestBase {

    private static ActivityBindInvitecode open() throws InterruptedException {
        ActivityBindInvitecode activity = Robolectric.buildActivity(ActivityBindInvitecode.class).setup().get();
        // The fragment is added only after the screen learns from the server whether a code is
        // bound, so opening waits for it.
        await(() -> shown(activity) != null);
        return activity;
    }

    /**
     * Returns whichever fragment is in the fl_content container now, or null before one is added.
     */
    private static Fragment shown(ActivityBindInvitecode activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void bind(ActivityBindInvitecode activity, String code) {
        type(activity, R.id.et_invitecode, code);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void knownCodeIsBoundThenShownReadOnly() throws Exception {
        login();
        ActivityBindInvitecode activity = open();
        assertTrue(shown(activity) instanceof FrgBindInvitecodeNotcode);
        bind(activity, "A8B6");
        await(() -> shown(activity) instanceof FrgBindInvitecodeHavecode);
        EditText code = activity.findViewById(R.id.et_invitecode);
        assertEquals("A8B6", code.getText().toString());
        // The bound view reuses the same field and button ids but turns off editing, and its
        // submit button just closes the screen.
        assertFalse(code.isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(activity.isFinishing());

        // A newly built screen shows the bound view at once, so the code was kept by the server
        // and not only on screen.
        assertTrue(shown(open()) instanceof FrgBindInvitecodeHavecode);
    }

    @Test
    public void wrongLengthIsNotSentAndRefusedCodeShowsItsMessage() throws Exception {
        login();
        ActivityBindInvitecode activity = open();
        bind(activity, "A8B");
        // A three-character code gets a toast and no progress dialog, so no request was made; the
        // four-character code below passes this check and is sent.
        assertEquals(activity.getString(R.string.bindinvitecode_inputnottrue_promt), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressIsShow());
        bind(activity, "ZZZZ");
        await(() -> !activity.progressIsShow());
        assertEquals("邀请码无效", alertMessage());
        assertTrue(shown(activity) instanceof FrgBindInvitecodeNotcode);
    }
}
