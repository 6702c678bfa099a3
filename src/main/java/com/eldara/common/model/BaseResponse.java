package com.eldara.common.model;

import java.io.Serializable;

/**
 * Envelope of every BaseRequestTask answer: {"result": int, "message": String}. result 0 means
 * success, 2 a third-party success, anything else a failure whose message the screen shows.
 * The model/*Resp classes add their own fields beside these two.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
