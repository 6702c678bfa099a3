/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): the plain text footer shown below the content while pulling up and loading more.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrClassicDefaultFooter extends FrameLayout implements PtrUIHandler {

    private final TextView mTitle;

    public PtrClassicDefaultFooter(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(0, pad, 0, pad);
        mTitle.setText("上拉加载更多");
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText("上拉加载更多");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore) {
            mTitle.setText("上拉加载更多");
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean loadMore, boolean overThreshold) {
        if (loadMore) {
            mTitle.setText(overThreshold ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore) {
            mTitle.setText("正在加载...");
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore) {
            mTitle.setText("加载完成");
        }
    }
}
