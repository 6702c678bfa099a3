/*
 * A centred dialog shows a star image and a text image chosen by the consecutive sign-in day. The
 * view and dialog are built once in the constructor, and showDialog swaps in the pair of images
 * for the day before showing it. A tap on the content or outside it closes the dialog, so no
 * button is needed.
 */
package com.eldara.boocaacare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldara.boocaacare.R;

public class SignInDialog {

    private Context mContext;
    private View contentView;
    private Dialog dialog;
    private ImageView iv_signStar, iv_signText;

    public SignInDialog(Context mContext) {
        this.mContext = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_in, null);
        initView();
        initDialog();
    }

    private void initView() {
        iv_signStar = (ImageView) contentView.findViewById(R.id.iv_signStar);
        iv_signText = (ImageView) contentView.findViewById(R.id.iv_signText);
        // The whole content view is the close target, so a tap on either image closes the dialog
        // too.
        contentView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(contentView);
        // Unlike the measurement dialog, a tap outside the content also closes this one.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Only gravity and window animations change; the layout parameters are written back as
        // read, so the size comes from the layout and the dialog style.
        dialogWindow.setAttributes(lp);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /** Shows the star and text images for the given consecutive sign-in day (1-7). */
    public void showDialog(int signTime) {
        // A day outside 1 to 7 matches no case, so the images set by the previous call, or the
        // layout's own images on the first call, are shown unchanged.
        switch (signTime) {
            case 1:
                setImgRes(R.mipmap.signin_start_1, R.mipmap.signin_text_1);
                break;
            case 2:
                setImgRes(R.mipmap.signin_start_2, R.mipmap.signin_text_2);
                break;
            case 3:
                setImgRes(R.mipmap.signin_start_3, R.mipmap.signin_text_3);
                break;
            case 4:
                setImgRes(R.mipmap.signin_start_4, R.mipmap.signin_text_4);
                break;
            case 5:
                setImgRes(R.mipmap.signin_start_5, R.mipmap.signin_text_5);
                break;
            case 6:
                setImgRes(R.mipmap.signin_start_6, R.mipmap.signin_text_6);
                break;
            case 7:
                setImgRes(R.mipmap.signin_start_7, R.mipmap.signin_text_7);
                break;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The star and text images always change together, so a shown pair always belongs to the same
     * day.
     */
    private void setImgRes(int starResId, int textResId) {
        iv_signStar.setImageResource(starResId);
        iv_signText.setImageResource(textResId);
    }

}
