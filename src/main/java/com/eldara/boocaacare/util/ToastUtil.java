package com.eldara.boocaacare.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast.
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
