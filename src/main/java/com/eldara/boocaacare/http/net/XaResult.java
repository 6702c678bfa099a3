package com.eldara.boocaacare.http.net;

/**
 * The envelope of the OkHttp requests: {"result": int, "message": String, "item": T}.
 * result 0 = success.
 */
public class XaResult<T> {

    private int result;
    private String message;
    private T item;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
