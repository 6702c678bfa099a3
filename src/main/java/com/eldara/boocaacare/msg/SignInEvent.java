package com.eldara.boocaacare.msg;

/**
 * EventBus event: check the daily sign-in (posted after a login).
 */
public class SignInEvent {
}
