package com.prinolix.qrcode.hunan.huaihua;

import android.content.Intent;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCareful;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsAndOpensLoginForNewUser() {
        ActivityCareful home = Robolectric.buildActivity(ActivityCareful.class).setup().get();
        assertTrue(home.findViewById(R.id.btn_year_check).isShown());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}
