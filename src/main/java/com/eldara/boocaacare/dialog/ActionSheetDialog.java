/*
 * Builds an action sheet entirely in code. builder() creates the dialog and its three parts: a
 * hidden title, an empty item column and a cancel row. The setters change those parts or queue
 * items, and show() turns the queued items into rows and opens the dialog. builder() must run
 * before any other call, because every setter and show() uses the views and the dialog it creates.
 * The sheet sits at the bottom-left of the screen at full display width, and tapping the cancel
 * row only closes it.
 */
package com.eldara.boocaacare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with an optional title, a list of items and a cancel row ("取消"), built in code.
 * Use: new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..)...show(). A tap on an item
 * closes the sheet and calls its listener with the item's 1-based position.
 */
public class ActionSheetDialog {

    /**
     * Each constant carries the hex text colour that is handed to Color.parseColor for its rows.
     */
    public enum SheetItemColor {
        Black("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * One queued row: its label, its colour (null means Black) and its listener (may be null).
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private Context mContext;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Rows queued by addSheetItem, kept in order; a row's list position plus one is the number
     * passed to its listener.
     */
    private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#eeeeee"));

        txt_title = new TextView(mContext);
        txt_title.setId(R.id.txt_title);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.parseColor("#888888"));
        txt_title.setTextSize(13);
        txt_title.setBackgroundColor(Color.WHITE);
        // The height in dp is converted to pixels by dp(); at density 2.0 this is 90 px.
        txt_title.setMinHeight(dp(45));
        // Stays hidden unless setTitle is called, so a sheet without a title starts directly with
        // its items.
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        lLayout_content = new LinearLayout(mContext);
        lLayout_content.setId(R.id.lLayout_content);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        root.addView(lLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txt_cancel = new TextView(mContext);
        txt_cancel.setId(R.id.txt_cancel);
        txt_cancel.setText("取消");
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextColor(Color.parseColor("#333333"));
        txt_cancel.setTextSize(17);
        txt_cancel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(txt_cancel, cancelParams);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With LEFT|BOTTOM gravity and x and y of 0, the sheet sits against the bottom-left
        // corner. Its width is the display width in pixels, so it spans the screen.
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
            OnSheetItemClickListener listener) {
        // Only queues the item; no view is made until show(), so items added after show() appear
        // at the next show().
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from sheetItems each time, so calling show() again does not duplicate
        // them.
        lLayout_content.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // Positions start at 1: the first item added reports 1 and the third reports 3. Both
            // values are final copies, so each click handler keeps its own row's values.
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            TextView textView = new TextView(mContext);
            textView.setText(item.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Black : item.color).color));
            textView.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // One raw pixel, not dp, between rows; the gap lets the #eeeeee root background show
            // through as a thin divider.
            params.topMargin = 1;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener is called, and also when there is
                    // no listener.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            lLayout_content.addView(textView, params);
        }
        dialog.show();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 50 dp at density 1.5 is 75.0 + 0.5, truncated to 75; at
        // density 2.625 it is 131.25 + 0.5, giving 131.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
