/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): the handler a PtrFrameLayout asks whether a pull may start and tells when a refresh starts.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a downward pull may start a refresh now (usually: the content is scrolled to its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** A refresh has started (pull released past the header, or autoRefresh()). Call refreshComplete() when done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
