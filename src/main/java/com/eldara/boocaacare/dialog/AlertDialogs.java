/*
 * Wraps an inflated message layout in a Dialog that is 80% of the screen wide. builder() must be
 * called first: it finds the views, hides the title, both buttons and the divider, and creates the
 * dialog. The button setters only record which buttons are wanted and wire their clicks. show()
 * then sets visibility from those flags, so the divider appears only when both buttons are set.
 */
package com.eldara.boocaacare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.Utils;

/**
 * Message dialog (layout eldara_alertdialog): optional title, a message and one or two buttons.
 * Build with new AlertDialogs(context).builder().setMsg(..).setNegativeButton(..).show();
 * a button runs its listener and then closes the dialog.
 */
public class AlertDialogs {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Flags read by show(). The button setters set them and nothing clears them, so a button that
     * has been set stays visible on later show() calls.
     */
    private boolean showNeg = false;
    private boolean showPos = false;

    public AlertDialogs(Context context) {
        this.context = context;
    }

    public AlertDialogs builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.eldara_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        txt_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);

        // If Utils.getScreenWidth returns 1080, the content is (int)(1080 × 0.8) = 864 px wide.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // lLayout_bg is the root of the layout: 80% of the screen wide.
        dialog.setContentView(lLayout_bg, new ViewGroup.LayoutParams(
                (int) (Utils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogs setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only the text changes; the message view's visibility is left as the layout has it.
     */
    public AlertDialogs setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialogs setNegativeButton(String text, final View.OnClickListener listener) {
        showNeg = true;
        bind(btn_neg, text, listener);
        return this;
    }

    public AlertDialogs setPositiveButton(String text, final View.OnClickListener listener) {
        showPos = true;
        bind(btn_pos, text, listener);
        return this;
    }

    /** The button shows text, runs listener (if any) and then closes the dialog. */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the button then just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void show() {
        btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
        btn_pos.setVisibility(showPos ? View.VISIBLE : View.GONE);
        // A single button shows no divider, and with neither button set no button is shown.
        img_line.setVisibility(showNeg && showPos ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // The guard makes dismiss() do nothing when the dialog is not showing, for example on a
        // second button click.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
