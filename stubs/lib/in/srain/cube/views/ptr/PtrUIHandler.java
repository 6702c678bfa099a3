/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): a view (header or footer) told about the pull state of its PtrFrameLayout.
 * loadMore is true for an upward pull (footer), false for a downward pull (header).
 */
package in.srain.cube.views.ptr;

public interface PtrUIHandler {

    /** Back at rest, nothing pulled. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame, boolean loadMore);

    /** The pulled distance changed; overThreshold tells whether releasing now would start loading. */
    void onUIPositionChange(PtrFrameLayout frame, boolean loadMore, boolean overThreshold);

    /** Refreshing (or loading more) has started. */
    void onUIRefreshBegin(PtrFrameLayout frame, boolean loadMore);

    /** refreshComplete() was called. */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean loadMore);
}
