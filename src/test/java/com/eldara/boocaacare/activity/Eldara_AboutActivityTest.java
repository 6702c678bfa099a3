/*
 * Checks the About screen: it shows the version, opens the guide with type "1", and the guide's
 * button on its last page only finishes the guide without starting anything else. The agreement
 * entry must open a page titled 服务协议. Each started activity is captured and built by the test
 * itself.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About screen; version, guide (type "1") and agreement. */
public class Eldara_AboutActivityTest extends ServerTestBase {

    @Test
    public void showsVersionAndOpensGuideAndAgreement() throws Exception {
        Eldara_AboutActivity about = Robolectric.buildActivity(Eldara_AboutActivity.class).setup().get();
        assertEquals("版本号：V1.0.1", ((TextView) about.findViewById(R.id.bc_info_name)).getText().toString());

        about.findViewById(R.id.layout_welcome).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals("1", open.getExtras().getString("type"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
        // Jumps to page 3 without animation; idling the main looper lets the pager finish laying
        // out that page.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager's child order need not follow page order, so every child's button is checked
        // and only a visible one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_pager_login);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        // Opened with type "1", the guide must finish without starting a login or any other
        // screen.
        assertNull(shadowOf(guide).getNextStartedActivity());

        about.findViewById(R.id.layout_xieyi).performClick();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("服务协议", agreement.getTitleTv().getText().toString());
    }
}
