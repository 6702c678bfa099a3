package com.eldara.boocaacare.msg;

/**
 * EventBus event: a new attention request arrived (shows the mark in the family circle).
 */
public class AttentionEvent {
}
