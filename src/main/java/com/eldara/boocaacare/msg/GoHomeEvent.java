package com.eldara.boocaacare.msg;

/**
 * EventBus event: go to the first tab of the main screen.
 */
public class GoHomeEvent {
}
