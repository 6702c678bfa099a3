/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): the usual test of whether the content may be pulled up to load more.
 */
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /** True when the content cannot scroll further down, i.e. its last row is fully shown. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !canChildScrollDown(content);
    }

    private static boolean canChildScrollDown(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = list.getChildCount();
            return count > 0
                    && (list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom());
        }
        return view.canScrollVertically(1);
    }
}
