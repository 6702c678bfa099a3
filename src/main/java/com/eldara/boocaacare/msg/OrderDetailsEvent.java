package com.eldara.boocaacare.msg;

/**
 * EventBus event for the order details screen: close it when isClose() is true.
 */
public class OrderDetailsEvent {

    private boolean close;

    public OrderDetailsEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
