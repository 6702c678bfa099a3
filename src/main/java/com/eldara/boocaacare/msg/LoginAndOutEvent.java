package com.eldara.boocaacare.msg;

/**
 * EventBus event: the user logged in (true) or out (false).
 */
public class LoginAndOutEvent {

    private boolean login;

    public LoginAndOutEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
