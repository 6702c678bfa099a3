/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): the plain text header shown above the content while pulling down and refreshing, with
 * the time of the last refresh of the object it is related to.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String PREFS = "cube_ptr_classic_last_update";

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private String mLastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        box.setPadding(0, pad, 0, pad);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setGravity(Gravity.CENTER);
        mLastUpdate = new TextView(context);
        mLastUpdate.setTextColor(Color.GRAY);
        mLastUpdate.setTextSize(12);
        mLastUpdate.setGravity(Gravity.CENTER);
        mLastUpdate.setVisibility(GONE);
        box.addView(mTitle);
        box.addView(mLastUpdate);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTitle.setText("下拉刷新");
    }

    /** The last refresh time is kept per class of this object. */
    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showLastUpdate() {
        long last = TextUtils.isEmpty(mLastUpdateKey) ? -1 : prefs().getLong(mLastUpdateKey, -1);
        if (last <= 0) {
            mLastUpdate.setVisibility(GONE);
            return;
        }
        // The text is worked out once, when a pull starts, and anything past an hour is always
        // counted in whole hours (90000 s gives 25小时前). The library's header, by contrast, updates
        // this text every second while the header is pulled, and shows a date instead once the gap
        // passes a day.
        long seconds = (System.currentTimeMillis() - last) / 1000;
        String ago;
        if (seconds < 60) {
            ago = seconds + "秒前";
        } else if (seconds < 3600) {
            ago = (seconds / 60) + "分钟前";
        } else {
            ago = (seconds / 3600) + "小时前";
        }
        mLastUpdate.setText("上次更新: " + ago);
        mLastUpdate.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame, boolean loadMore) {
        if (!loadMore) {
            mTitle.setText("下拉刷新");
            showLastUpdate();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean loadMore, boolean overThreshold) {
        if (!loadMore) {
            mTitle.setText(overThreshold ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame, boolean loadMore) {
        if (!loadMore) {
            mTitle.setText("正在刷新...");
            mLastUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean loadMore) {
        if (!loadMore) {
            mTitle.setText("刷新完成");
            if (!TextUtils.isEmpty(mLastUpdateKey)) {
                prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
            }
        }
    }
}
