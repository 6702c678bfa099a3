/*
 * Starts the main activity and checks that the care tab is shown first. It taps each bottom menu
 * item in turn and checks the fragment placed in the content frame, then presses back twice: the
 * first press only warns, the second finishes.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.fragment.AppCareFragment;
import com.eldara.boocaacare.fragment.AppMeasurementFragment;
import com.eldara.boocaacare.fragment.AppMyFragment;
import com.eldara.boocaacare.fragment.FamilyCircleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppMainActivityTest extends ServerTestBase {

    @Test
    public void startsOnCareAndOpensEachTab() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        assertTrue(current(main) instanceof AppCareFragment);
        // The two arrays pair by index; the care item comes last, so every other tab is opened
        // before returning to the start tab.
        Class<?>[] tabs = {FamilyCircleFragment.class, AppMeasurementFragment.class, AppMyFragment.class, AppCareFragment.class};
        int[] ids = {R.id.rl_menu1, R.id.rl_menu2, R.id.rl_menu4, R.id.rl_menu3};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            waitFor(() -> true);
            assertTrue(tabs[i].isInstance(current(main)));
        }

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static Fragment current(AppMainActivity main) {
        // Fragment commits run later, so pending ones are executed first; otherwise the previous
        // tab's fragment could still be found.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }
}
