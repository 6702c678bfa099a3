/*
 * A modal dialog reports one measurement: a result text, a description from a string resource, and
 * a background colour for normal or abnormal readings. The view and dialog are built once in the
 * constructor; show only refreshes the texts and background and reveals the dialog. Each of its
 * two buttons closes the dialog and then calls its own listener method.
 */
package com.eldara.boocaacare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.Utils;

public class MeasurementResultDialog {

    private DialogClickOkListener mDialogClickOkListener;
    private Context mContext;
    private LinearLayout ll_measureDialog;
    private TextView tvResult,tvDescription,tvLeft,tvRight;
    private View contentView;
    private Dialog dialog;


    /**
     * The listener may be null; the buttons then only close the dialog.
     */
    public MeasurementResultDialog(Context mContext, DialogClickOkListener mDialogClickOkListener) {
        this.mContext = mContext;
        this.mDialogClickOkListener = mDialogClickOkListener;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_measure_result, null);
        initView();
    }

    private void initView() {
        ll_measureDialog = (LinearLayout) contentView.findViewById(R.id.ll_measureDialog);
        tvResult = (TextView) contentView.findViewById(R.id.tv_measureResult);
        tvDescription = (TextView) contentView.findViewById(R.id.tv_measureDescription);
        tvLeft = (TextView) contentView.findViewById(R.id.tv_measureLeft);
        tvRight = (TextView) contentView.findViewById(R.id.tv_measureRight);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener can open another screen or show this dialog
                // again without the old one still on top.
                dismiss();
                if (mDialogClickOkListener!=null){
                    mDialogClickOkListener.onContinu();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogClickOkListener!=null){
                    mDialogClickOkListener.onGotoDetails();
                }
            }
        });
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(contentView);
        // Outside touches do not close it; the back key still can, since setCancelable is never
        // called, and then no listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Integer arithmetic multiplies before dividing: a 1080-pixel-wide screen gives 1080 * 5 /
        // 6 = 900 pixels.
        lp.width = Utils.getScreenWidth(mContext) * 5/6;
        dialogWindow.setAttributes(lp);
    }


    /**
     * isNormal picks the main-colour or red background; strId must be a string resource id, as it
     * goes through getString.
     */
    public void show(boolean isNormal,String result,int strId){
        if (isNormal){
            ll_measureDialog.setBackgroundResource(R.drawable.order_main_color_bg_shape);
        }else {
            ll_measureDialog.setBackgroundResource(R.drawable.order_red_color_bg_shape);
        }
        tvResult.setText(result);
        tvDescription.setText(mContext.getString(strId));
        // The content is updated even when already showing, so a second call refreshes the visible
        // dialog without reshowing it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



    public interface DialogClickOkListener {
        void onContinu();
        void onGotoDetails();
    }


}
