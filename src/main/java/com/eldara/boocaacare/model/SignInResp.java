package com.eldara.boocaacare.model;

import java.io.Serializable;

/**
 * Answer of custSignIn, parsed from the raw body. result is kept as text (the caller compares it
 * with "0"), so this is not a BaseResponse; signInDay is how many days the user has signed in.
 */
public class SignInResp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String result;
    private int signInDay;

    public String getResult() {
        return result;
    }

    public int getSignInDay() {
        return signInDay;
    }
}
