package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.fragment.AppCareFragment;
import com.eldara.boocaacare.fragment.AppMeasurementFragment;
import com.eldara.boocaacare.fragment.AppMyFragment;
import com.eldara.boocaacare.fragment.FamilyCircleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppMainActivityTest extends ServerTestBase {

    @Test
    public void startsOnCareAndOpensEachTab() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        assertTrue(current(main) instanceof AppCareFragment);
        Class<?>[] tabs = {FamilyCircleFragment.class, AppMeasurementFragment.class, AppMyFragment.class};
        int[] ids = {R.id.rl_menu1, R.id.rl_menu2, R.id.rl_menu4};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            waitFor(() -> true);
            assertTrue(tabs[i].isInstance(current(main)));
        }
    }

    private static Fragment current(AppMainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }
}
