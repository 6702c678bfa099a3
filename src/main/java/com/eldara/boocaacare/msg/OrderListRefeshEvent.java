package com.eldara.boocaacare.msg;

/**
 * EventBus event: reload the order lists.
 */
public class OrderListRefeshEvent {
}
