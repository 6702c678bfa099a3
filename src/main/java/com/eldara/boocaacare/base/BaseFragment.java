package com.eldara.boocaacare.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: an optional page title, the AppGlobal, the translucent status
 * bar, toasts, the host's loading dialog and activity starting helpers.
 */
public class BaseFragment extends Fragment {

    protected AppGlobal appGlobal = AppGlobal.mInstance;

    private String title;

    public BaseFragment() {
    }

    public BaseFragment(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTranslucentStatus(boolean on) {
        BaseActivity.setTranslucentStatus(getActivity().getWindow(), on);
    }

    /**
     * Height of the system status bar in pixels (0 when the platform does not say).
     */
    public int getStatuBarHeight(Context context) {
        return BaseActivity.getStatuBarHeight(context);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the loading dialog of the host screen.
     */
    public void showLoadingDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(message);
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }
}
