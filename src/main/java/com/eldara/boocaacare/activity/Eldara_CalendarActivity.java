/*
 * Shows a month calendar grid and, for a chosen day, two lists filled from a calendar query:
 * reminder entries and order or visit entries. Horizontal flings on the grid move the shown month
 * by building a new CalendarAdapter with a changed month offset. Tapping a day cell, or the right
 * title text, requests that day's data. requestNet starts a BaseRequestTask that reports back
 * through mHandler, which refills mData and mOrderData in place and notifies the two list
 * adapters; those adapters turn row fields into text through getPropertyValue, keyed by the names
 * in the from arrays of initAdapter and initOrderAdapter.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.CalendarAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.QueryCalendarResp;
import com.eldara.boocaacare.view.ExpandedListView;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.OrderModel;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Eldara_CalendarActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    private static final String TAG = "Eldara_CalendarActivity";
    /**
     * Created in initData; the grid's touch listener and onTouchEvent both dereference it, so
     * initData must run before any touch arrives.
     */
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    private GridView gridView = null;
    private int currPage = 1;
    /**
     * Month offset from year_c and month_c, passed to every CalendarAdapter built here; each fling
     * moves it by one and the right title text resets it to 0.
     */
    private int jumpMonth = 0;
    /**
     * Passed alongside jumpMonth; the code here only ever sets it to 0.
     */
    private int jumpYear = 0;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Holds the creation-time date in unpadded "yyyy-M-d" form, so month and day parts may have
     * one digit; the right title text re-parses this value rather than reading the clock again.
     */
    private String currentDate = "";
    private ExpandedListView listView;
    private ExpandedListView eldara_calendarorderlistview;
    /**
     * Backing lists owned by the activity and handed to the adapters; they are cleared and
     * refilled in place so each adapter keeps the same list reference.
     */
    private List<AttentionModel> mData;
    private List<OrderModel> mOrderData;
    private RemindAdapter mAdapter;
    private VisitAdapter mVisitAdapter;
    /**
     * Scratch state for adapterItemData's run detection, reset at the first element of each call.
     */
    private int type;
    private int mTypeCount = 0;

    /**
     * Splits the formatted date on "-" and parses each part, e.g. a month part "3" becomes 3; this
     * runs before onCreate, so the fields are ready when initData builds the first adapter.
     */
    public Eldara_CalendarActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        this.currentDate = sdf.format(date);
        this.year_c = Integer.parseInt(this.currentDate.split("-")[0]);
        this.month_c = Integer.parseInt(this.currentDate.split("-")[1]);
        this.day_c = Integer.parseInt(this.currentDate.split("-")[2]);
    }

    protected boolean useTranslucentStatus() {
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithDefaultTitle(R.layout.eldara_calendar, 1);
        this.setTitleName("日历");
        this.getRightTv().setText("今天");
        // initView runs before initData, yet its listeners use gestureDetector and
        // calendarAdapter; this works because those listeners fire only after onCreate returns, by
        // which time initData has created both. initView also sends the first request for today,
        // before the grid has an adapter.
        this.initView();
        this.initData();
    }

    private void initView() {
        this.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the month of currentDate: offsets cleared, year, month and day
                // re-parsed, a fresh adapter built and the title rewritten. The request then uses
                // a new clock reading in zero-padded form rather than currentDate.
                Eldara_CalendarActivity.this.jumpMonth = 0;
                Eldara_CalendarActivity.this.jumpYear = 0;
                Eldara_CalendarActivity.this.year_c = Integer.parseInt(Eldara_CalendarActivity.this.currentDate.split("-")[0]);
                Eldara_CalendarActivity.this.month_c = Integer.parseInt(Eldara_CalendarActivity.this.currentDate.split("-")[1]);
                Eldara_CalendarActivity.this.day_c = Integer.parseInt(Eldara_CalendarActivity.this.currentDate.split("-")[2]);
                Eldara_CalendarActivity.this.calendarAdapter = new CalendarAdapter(Eldara_CalendarActivity.this, Eldara_CalendarActivity.this.getResources(),
                        Eldara_CalendarActivity.this.jumpMonth, Eldara_CalendarActivity.this.jumpYear, Eldara_CalendarActivity.this.year_c, Eldara_CalendarActivity.this.month_c, Eldara_CalendarActivity.this.day_c);
                Eldara_CalendarActivity.this.gridView.setAdapter(Eldara_CalendarActivity.this.calendarAdapter);
                Eldara_CalendarActivity.this.addTextToTopTextView(Eldara_CalendarActivity.this.getTitleTv());
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Eldara_CalendarActivity.this.requestNet(sdf.format(date));
            }
        });
        this.listView = (ExpandedListView) this.findViewById(R.id.eldara_calendarlistview);
        this.eldara_calendarorderlistview = (ExpandedListView) this.findViewById(R.id.eldara_calendarorderlistview);
        this.gridView = (GridView) this.findViewById(R.id.gridview);
        // Grid touches go to the gesture detector first; returning its result lets a detected
        // fling consume the event.
        this.gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return Eldara_CalendarActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is handled only when position + 7 is at least startPosition and position
                // is at most endPosition - 7; e.g. with start 3 and end 33 the accepted positions
                // are 0 through 26, and other taps do nothing.
                int startPosition = Eldara_CalendarActivity.this.calendarAdapter.getStartPositon();
                int endPosition = Eldara_CalendarActivity.this.calendarAdapter.getEndPosition();
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Only the text before the first dot of the clicked item is kept as the day.
                    String scheduleDay = Eldara_CalendarActivity.this.calendarAdapter.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = Eldara_CalendarActivity.this.calendarAdapter.getShowYear();
                    String scheduleMonth = Eldara_CalendarActivity.this.calendarAdapter.getShowMonth();
                    // Marks the tapped cell and redraws at once, so the selection shows before the
                    // reply arrives.
                    Eldara_CalendarActivity.this.calendarAdapter.setClickFlag(position);
                    Eldara_CalendarActivity.this.calendarAdapter.notifyDataSetChanged();
                    // Pads single-digit month and day to match the zero-padded "yyyy-MM-dd" form
                    // used by the other requests; e.g. month "3" and day "7" become "03" and "07".
                    if (scheduleMonth.length() == 1) {
                        scheduleMonth = "0" + scheduleMonth;
                    }
                    if (scheduleDay.length() == 1) {
                        scheduleDay = "0" + scheduleDay;
                    }
                    Eldara_CalendarActivity.this.requestNet(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                }

            }
        });
        // Both list adapters are attached before the first request, so a reply that notifies them
        // finds them set.
        this.initAdapter();
        this.initOrderAdapter();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.requestNet(sdf.format(date));
    }

    private void initData() {
        this.gestureDetector = new GestureDetector(this);
        this.calendarAdapter = new CalendarAdapter(this, this.getResources(), this.jumpMonth, this.jumpYear, this.year_c, this.month_c, this.day_c);
        this.gridView.setAdapter(this.calendarAdapter);
        this.addTextToTopTextView(this.getTitleTv());
    }

    /**
     * Builds the title from the adapter's shown year and month plus a tab, so it has to be called
     * after each replacement of calendarAdapter to keep the title in step.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(this.calendarAdapter.getShowYear()).append("年").append(this.calendarAdapter.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Creates the backing list only once, so later calls keep the same list that adapterOrderData
     * refills.
     */
    private void initOrderAdapter() {
        if (this.mOrderData == null) {
            this.mOrderData = new ArrayList();
        }
        this.eldara_calendarorderlistview.setVisibility(View.VISIBLE);
        // Each from key is passed to VisitAdapter.getPropertyValue, and its text goes to the view
        // id at the same index.
        this.mVisitAdapter = new VisitAdapter(this, this.mOrderData, R.layout.visit_listitem, new String[]{"generateTime", "serviceName", "comboCounts"}, new int[]{R.id.visit_moretime, R.id.visit_content, R.id.visit_count});
        this.eldara_calendarorderlistview.setAdapter(this.mVisitAdapter);
    }

    private void initAdapter() {
        if (this.mData == null) {
            this.mData = new ArrayList();
        }
        this.listView.setVisibility(View.VISIBLE);
        // The nine keys pair with the nine view ids by index; the empty keys belong to views that
        // RemindAdapter.getView sets itself from the row's tag array, and getPropertyValue returns
        // "" for them.
        this.mAdapter = new RemindAdapter(this, this.mData, R.layout.remind_listitem, new String[]{"", "", "name", "content", "attentiontime", "stepcontent", "", "", ""},
                new int[]{R.id.remind_layout, R.id.remind_attswitch, R.id.remind_name, R.id.remind_content, R.id.remind_attentiontime, R.id.remind_stepcontent,
                        R.id.remind_isxie, R.id.remind_delete, R.id.remind_imagetype});
        this.listView.setAdapter(this.mAdapter);
    }

    /**
     * Callers pass the date as "yyyy-MM-dd". The customer id and telephone come from appGlobal's
     * customer model, and the handler hides the loading dialog shown here when message 201
     * arrives.
     */
    private void requestNet(String time) {
        this.showLoadingDialog("");
        Map<String, Object> urlParams = new HashMap();
        urlParams.put("date", time);
        urlParams.put("custId", this.appGlobal.getCustomerModel().getId());
        urlParams.put("telephone", this.appGlobal.getCustomerModel().getTelephone());
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(this.mHandler);
        params.setUrl("http://dev.care.example:8089/CareService/mobile/queryCalendar");
        params.setUrlParams(urlParams);
        // An empty QueryCalendarResp is given as the response object; the handler later casts
        // msg.obj back to this type for message 0.
        params.setResp(new QueryCalendarResp());
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute(new Void[0]);
    }

    /**
     * Replaces the order list contents and refreshes the adapter; the handler calls it only with a
     * non-empty list.
     */
    private void adapterOrderData(List<OrderModel> item) {
        if (this.mOrderData != null) {
            this.mOrderData.clear();
        }

        for (int i = 0; i < item.size(); ++i) {
            this.mOrderData.add(item.get(i));
        }

        this.mVisitAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mData from item, giving each model status 1 if it starts a run of consecutive equal
     * types and 0 otherwise. E.g. types 1,1,2,2,1 give statuses 1,0,1,0,1; a type seen earlier but
     * not just before starts a new run. Models are changed in place and added by reference.
     */
    private void adapterItemData(List<AttentionModel> item) {
        if (this.mData != null) {
            this.mData.clear();
        }

        // Marks the first item of each run of equal types with status 1
        for (int i = 0; i < item.size(); ++i) {
            AttentionModel model = item.get(i);
            // Seeding type from the first element makes the first comparison match, so mTypeCount
            // becomes 1 and the first item always gets status 1.
            if (i == 0) {
                this.type = model.getType();
                this.mTypeCount = 0;
            }

            int tempType = model.getType();
            if (tempType == this.type) {
                ++this.mTypeCount;
            } else {
                this.type = model.getType();
                this.mTypeCount = 1;
            }

            if (this.mTypeCount == 1) {
                model.setStatus(1);
            } else {
                model.setStatus(0);
            }

            this.mData.add(model);
        }

        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Messages that arrive once the activity is finishing are dropped entirely, including the one
     * that hides the loading dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Eldara_CalendarActivity.this.isFinishing()) {
                switch (msg.what) {
                    // Each list is shown and refilled only when its part of the reply has items;
                    // otherwise it is hidden, and its old contents stay in the backing list, out
                    // of view.
                    case 0:
                        Log.e(Eldara_CalendarActivity.TAG, "SUC");
                        QueryCalendarResp data = (QueryCalendarResp) msg.obj;
                        if (data.getAttItem() != null && data.getAttItem().size() > 0) {
                            Eldara_CalendarActivity.this.listView.setVisibility(View.VISIBLE);
                            Eldara_CalendarActivity.this.adapterItemData(data.getAttItem());
                        } else {
                            Eldara_CalendarActivity.this.listView.setVisibility(View.GONE);
                        }

                        if (data.getOrderItem() != null && data.getOrderItem().size() > 0) {
                            Eldara_CalendarActivity.this.eldara_calendarorderlistview.setVisibility(View.VISIBLE);
                            Eldara_CalendarActivity.this.adapterOrderData(data.getOrderItem());
                        } else {
                            Eldara_CalendarActivity.this.eldara_calendarorderlistview.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // Shows the failure response's message in a dialog whose button only
                        // closes it.
                        BaseResponse resp = (BaseResponse) msg.obj;
                        (new AlertDialogs(Eldara_CalendarActivity.this)).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        }).show();
                        Log.e(Eldara_CalendarActivity.TAG, "MSG_RESPONSE_FAIL");
                        break;
                    case 201:
                        // Within this handler, only this case hides the loading dialog.
                        Eldara_CalendarActivity.this.hideLoadingDialog();
                        break;
                    case 500:
                        (new AlertDialogs(Eldara_CalendarActivity.this)).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        }).show();
                        Log.e(Eldara_CalendarActivity.TAG, "MSG_NETWORK_SERVER_UNAVILABLE");
                }

                super.handleMessage(msg);
            }

        }
    };

    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A fling counts only when horizontal travel exceeds 80 pixels: start X minus end X above 80
     * (e.g. 300 to 150 gives 150) moves one month forward, and below -80 moves one month back.
     * Anything in between returns false, and vertical travel and velocity are ignored. The day
     * lists are not re-requested, so they keep showing the last queried day.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 80.0F) {
            ++this.jumpMonth;
            this.calendarAdapter = new CalendarAdapter(this, this.getResources(), this.jumpMonth, this.jumpYear, this.year_c, this.month_c, this.day_c);
            this.gridView.setAdapter(this.calendarAdapter);
            this.addTextToTopTextView(this.getTitleTv());
            return true;
        } else if (e1.getX() - e2.getX() < -80.0F) {
            --this.jumpMonth;
            this.calendarAdapter = new CalendarAdapter(this, this.getResources(), this.jumpMonth, this.jumpYear, this.year_c, this.month_c, this.day_c);
            this.gridView.setAdapter(this.calendarAdapter);
            this.addTextToTopTextView(this.getTitleTv());
            return true;
        } else {
            return false;
        }
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * Touches that no view consumes also reach the detector, so flings there can change the month
     * too.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Renders reminder rows; each row's tag is a View array in the order of the id array passed in
     * initAdapter.
     */
    private class RemindAdapter extends ExtListObjAdapter {
        public RemindAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            AttentionModel data = (AttentionModel) this.getItem(position);
            // Indexes 0, 1, 6, 7 and 8 match remind_layout, remind_attswitch, remind_isxie,
            // remind_delete and remind_imagetype in that id array; reordering the array breaks
            // these casts.
            View[] holder = (View[]) row.getTag();
            RelativeLayout remind_layout = (RelativeLayout) holder[0];
            CheckBox remind_attswitch = (CheckBox) holder[1];
            ImageView remind_isxie = (ImageView) holder[6];
            ImageView remind_delete = (ImageView) holder[7];
            ImageView remind_imagetype = (ImageView) holder[8];
            // Types 1 and 2 get their own icons; any other type gets the third.
            int type = data.getType();
            if (type == 1) {
                remind_imagetype.setBackgroundResource(R.mipmap.dynamic_yongyao);
            } else if (type == 2) {
                remind_imagetype.setBackgroundResource(R.mipmap.celiang_bc);
            } else {
                remind_imagetype.setBackgroundResource(R.mipmap.dynamic_ewai);
            }

            // An attSwitch of 1 shows unchecked; any other value shows checked.
            if (data.getAttSwitch() == 1) {
                remind_attswitch.setChecked(false);
            } else {
                remind_attswitch.setChecked(true);
            }

            remind_attswitch.setVisibility(View.INVISIBLE);
            remind_isxie.setBackgroundResource(R.mipmap.xiezhu);
            // The helper icon shows only when the setup id differs from the attentor id; equals is
            // called on getSetupId, so that value must be non-null.
            if (data.getSetupId().equals(data.getAttentorId())) {
                remind_isxie.setVisibility(View.INVISIBLE);
            } else {
                remind_isxie.setVisibility(View.VISIBLE);
            }

            remind_delete.setVisibility(View.INVISIBLE);
            remind_delete.setBackgroundResource(R.mipmap.remind_delimage);
            // The row position is stored under view_tag_code, so a click handler can find the row
            // from the clicked view alone.
            remind_attswitch.setTag(R.string.view_tag_code, position);
            remind_attswitch.setOnClickListener(new Eldara_CalendarActivity.RemindAdapter.RowButtonListener());
            remind_delete.setTag(R.string.view_tag_code, position);
            remind_delete.setOnClickListener(new Eldara_CalendarActivity.RemindAdapter.RowButtonListener());
            if (data.getStatus() == 1) {
                remind_layout.setVisibility(View.GONE);
            } else {
                remind_layout.setVisibility(View.GONE);
            }

            // Non-focusable child buttons leave the ListView row itself able to take item clicks.
            remind_attswitch.setFocusable(false);
            remind_attswitch.setFocusableInTouchMode(false);
            remind_delete.setFocusable(false);
            remind_delete.setFocusableInTouchMode(false);
            return row;
        }

        /**
         * Supplies text for the keyed row fields; any unknown key, including the empty ones, and
         * any type other than 1 to 3 under "name" return "".
         */
        public Object getPropertyValue(Object dataSet, String propertyName) {
            AttentionModel item = (AttentionModel) dataSet;
            if ("name".equals(propertyName)) {
                switch (item.getType()) {
                    case 1:
                        return "用药提醒";
                    case 2:
                        return "测量提醒";
                    case 3:
                        return "其他";
                }
            } else {
                if ("content".equals(propertyName)) {
                    return item.getContent();
                }

                if ("attentiontime".equals(propertyName)) {
                    return item.getAttentionTime();
                }

                if ("stepcontent".equals(propertyName)) {
                    String stepcontent = "";
                    // An end time that is null or empty adds the leading long-term label.
                    if (android.text.TextUtils.isEmpty(item.getEndTime())) {
                        stepcontent = "长期  ";
                    }

                    // A step content of exactly seven comma-separated parts, e.g. "1,2,3,4,5,6,7",
                    // becomes the every-day label; otherwise the raw step content is appended
                    // after any prefix.
                    if (!android.text.TextUtils.isEmpty(item.getStepContent()) && item.getStepContent().split(",").length == 7) {
                        stepcontent = stepcontent + "每天 ";
                    } else {
                        stepcontent = stepcontent + item.getStepContent();
                    }

                    return stepcontent;
                }
            }

            return "";
        }

        private class RowButtonListener implements View.OnClickListener {
            private RowButtonListener() {
            }

            public void onClick(View v) {
                switch (v.getId()) {
                }

            }
        }
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; the URI list is
     * static and synchronized, so all instances share it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        private AnimateFirstDisplayListener() {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }

        }
    }

    /**
     * Renders order rows through the text mapping alone; getView adds nothing to the base
     * behaviour.
     */
    private class VisitAdapter extends ExtListObjAdapter {
        public VisitAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        public Object getPropertyValue(Object dataSet, String propertyName) {
            String value = "";
            OrderModel item = (OrderModel) dataSet;
            // Begin and end times join as "begin ~ end", e.g. "08:00" and "10:00" give "08:00 ~
            // 10:00". With only a begin time the value is that time, with only an end time it
            // starts with " ~ ", and with neither it is "".
            if ("generateTime".equals(propertyName)) {
                if (!android.text.TextUtils.isEmpty(item.getBeginTime())) {
                    value = item.getBeginTime();
                }

                if (!android.text.TextUtils.isEmpty(item.getEndTime())) {
                    value = value + " ~ " + item.getEndTime();
                }
            } else {
                if ("serviceName".equals(propertyName)) {
                    return item.getServiceName();
                }

                if ("comboCounts".equals(propertyName)) {
                    // Joins the count and the cycle text with one space, e.g. 3 and "X" give "3
                    // X".
                    value = item.getComboCount() + " " + item.getCombCycleStr();
                }
            }

            // Keys not matched above fall through to "".
            return value;
        }
    }
}
