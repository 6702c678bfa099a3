package com.eldara.boocaacare.msg;

/**
 * EventBus event: the family circle dynamics changed and are to be reloaded. When not a plain
 * refresh, getCommentUrl() names the picture of the new comment.
 */
public class DynamicCommentEvent {

    private boolean refresh;
    private String commentUrl;

    public DynamicCommentEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getCommentUrl() {
        return commentUrl;
    }
}
