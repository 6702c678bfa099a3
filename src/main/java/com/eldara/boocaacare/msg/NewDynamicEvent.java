package com.eldara.boocaacare.msg;

/**
 * EventBus event: show (true) or hide (false) the new-dynamics mark on the main screen.
 */
public class NewDynamicEvent {

    private boolean show;

    public NewDynamicEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
