/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): a handler that also loads more when the content is pulled up past the footer.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether an upward pull may start loading more now (usually: the content is scrolled to its end). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** Loading more has started. Call refreshComplete() when done. */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
