package com.eldara.boocaacare.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldara.boocaacare.BuildConfig;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.base.AppGlobal;

/**
 * Small app helpers: login check, customer service call, keyboard and screen size.
 */
public class Utils {

    /** Customer service line dialled by callCustomerService. */
    public static final String SERVICE_PHONE = "4008001234";

    /**
     * True when a customer is logged in; otherwise opens the login screen and returns false.
     */
    public static boolean isLogin(Context context) {
        if (AppGlobal.mInstance != null && AppGlobal.mInstance.getCustomerModel() != null) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Download channel the app was built for.
     */
    public static String getChannelName(Context context) {
        return BuildConfig.FLAVOR;
    }

    /**
     * Opens the dialer with the customer service number.
     */
    public static void callCustomerService(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideKeyboardByView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboardByView(activity, view);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
