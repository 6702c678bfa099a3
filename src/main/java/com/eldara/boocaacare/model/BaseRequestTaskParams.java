package com.eldara.boocaacare.model;

import android.os.Handler;

import com.eldara.common.model.BaseResponse;

import java.util.Map;

/**
 * What a BaseRequestTask (or LoginRun) needs for one request: the handler that gets the result
 * messages, the url, the form fields and an empty response whose class is the parse target.
 */
public class BaseRequestTaskParams {

    private Handler handler;
    private String url;
    private Map<String, Object> urlParams;
    private BaseResponse resp;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(Map<String, Object> urlParams) {
        this.urlParams = urlParams;
    }

    public BaseResponse getResp() {
        return resp;
    }

    public void setResp(BaseResponse resp) {
        this.resp = resp;
    }
}
