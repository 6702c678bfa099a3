/*
 * Common base for the app's screens. onCreate caches the AppGlobal application and, when a
 * subclass opts in on KitKat or later, makes the status bar translucent.
 * setContentViewWithDefaultTitle then wraps the screen's layout in activity_base. In the
 * translucent case it also sizes a spacer to the status bar height so the title bar is not
 * covered. The title-bar helpers depend on views found there, so they work only after that call. A
 * single loading dialog is created on first use, reused, and dismissed in onDestroy.
 */
package com.eldara.boocaacare.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldara.boocaacare.R;

/**
 * Base of every screen: the title bar of layout activity_base (back area, title, right text),
 * the loading dialog, toasts, the translucent status bar and activity starting helpers.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The application object cast to AppGlobal in onCreate; subclasses read and change the shared
     * login state through it.
     */
    protected AppGlobal appGlobal;

    private boolean translucent;
    private LinearLayout ll_rootContent;
    private LinearLayout ll_base_title;
    private LinearLayout ll_base_back;
    private TextView tv_base_title;
    private TextView tv_base_right;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appGlobal = (AppGlobal) getApplication();
        // Decided once here, so later answers from useTranslucentStatus have no effect. A subclass
        // returning true on API 18 still gets false.
        translucent = useTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (translucent) {
            setTranslucentStatus(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog first keeps a showing dialog from being left attached to the
        // destroyed window.
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Subclasses return true to draw under a translucent status bar (asked once in onCreate).
     */
    protected boolean useTranslucentStatus() {
        return false;
    }

    /**
     * Shows layoutResId below the title bar. mode 1 shows the right text view.
     */
    public void setContentViewWithDefaultTitle(int layoutResId, int mode) {
        // Replaces any earlier content. The screen's layout is inflated into ll_base_content, so
        // ids from both layouts are found through the activity's findViewById.
        super.setContentView(R.layout.activity_base);
        ll_rootContent = (LinearLayout) findViewById(R.id.ll_rootContent);
        ll_base_title = (LinearLayout) findViewById(R.id.ll_base_title);
        ll_base_back = (LinearLayout) findViewById(R.id.ll_base_back);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_right = (TextView) findViewById(R.id.tv_base_right);
        ViewGroup content = (ViewGroup) findViewById(R.id.ll_base_content);
        getLayoutInflater().inflate(layoutResId, content, true);

        // Only in translucent mode does the spacer take the status bar height and become visible;
        // otherwise the layout's own setting for it stands.
        if (translucent) {
            View v_stateBar = findViewById(R.id.v_stateBar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
            lp.height = getStatuBarHeight(this);
            v_stateBar.setLayoutParams(lp);
            v_stateBar.setVisibility(View.VISIBLE);
        }
        // Any mode other than 1, such as the 0 passed by these screens, hides the right text.
        tv_base_right.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        ll_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes without setResult, so a caller waiting for a result
                // receives RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Works only after setContentViewWithDefaultTitle, which finds tv_base_title.
     */
    public void setTitleName(String title) {
        tv_base_title.setText(title);
    }

    public TextView getTitleTv() {
        return tv_base_title;
    }

    public TextView getRightTv() {
        return tv_base_right;
    }

    public View getLl_back() {
        return ll_base_back;
    }

    public void setTitleBackgroud(int colorRes) {
        // Takes a colour resource id, not a colour value; it is resolved through getResources.
        ll_base_title.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setLeftBackgroud(int colorRes) {
        ll_base_back.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setRightBackgroud(int colorRes) {
        tv_base_right.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setRootContentImg(int drawableRes) {
        ll_rootContent.setBackgroundResource(drawableRes);
    }

    public void showMessageToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String message) {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity is created on first use; later calls only update its tips text
        // and show it again if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.ImageloadingDialogStyle);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView tips = (TextView) loadingDialog.findViewById(R.id.tips);
        tips.setText(message);
        // A null or empty message hides the tips line and leaves the rest of loading_dialog
        // showing.
        tips.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setTranslucentStatus(boolean on) {
        setTranslucentStatus(getWindow(), on);
    }

    static void setTranslucentStatus(Window win, boolean on) {
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared, and the window's other flags
            // are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    /**
     * Height of the system status bar in pixels (0 when the platform does not say).
     */
    public static int getStatuBarHeight(Context context) {
        // Looks up the platform's "status_bar_height" dimension by name; an id of 0 means it was
        // not found, and the method then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle sends no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the cursor at the end of the text.
     */
    public void setSelection(EditText editText) {
        // Moves the cursor to the end of the text; for example, "abc" puts it at position 3.
        editText.setSelection(editText.getText().length());
    }
}
