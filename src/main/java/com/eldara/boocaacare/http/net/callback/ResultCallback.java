package com.eldara.boocaacare.http.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.XaResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an OkHttpRequest, called on the main thread. The raw body goes to
 * onResponseString; on result 0 the item, read as T (the type argument of the anonymous
 * subclass), goes to onResponse; otherwise, and on a network error, onError. With
 * setUseSimpleResponse(true) the raw body itself goes to onResponse. onAfter comes last.
 * With showDialog (the default of the two-argument constructor) a loading dialog is shown while
 * the request runs.
 */
public abstract class ResultCallback<T> {

    private final Context mContext;
    private final Object mTag;
    private final boolean mShowDialog;
    private final Type mType;
    private boolean mUseSimpleResponse;
    private ProgressDialog mDialog;

    public ResultCallback() {
        this(null, null, false);
    }

    public ResultCallback(Context context, Object tag) {
        this(context, tag, true);
    }

    public ResultCallback(Context context, Object tag, boolean showDialog) {
        mContext = context;
        mTag = tag;
        mShowDialog = showDialog;
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mType = Object.class;
        }
    }

    public ResultCallback<T> setUseSimpleResponse(boolean useSimpleResponse) {
        mUseSimpleResponse = useSimpleResponse;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public void onBefore() {
        if (mShowDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("正在加载中,请稍候...");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    public void onAfter() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void onResponseString(String response) {
    }

    public abstract void onResponse(T response);

    /**
     * result is null on a network error or a body that is not the envelope; e is null when the
     * server answered a result other than 0.
     */
    public void onError(XaResult<T> result, Request request, Exception e) {
        if (mContext == null) {
            return;
        }
        String text;
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            text = result.getMessage();
        } else if (result != null) {
            text = "请求失败";
        } else {
            text = "网络异常,请稍候重试";
        }
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    public void deliverResponse(Request request, String body) {
        try {
            onResponseString(body);
            if (mUseSimpleResponse) {
                onResponse((T) body);
                return;
            }
            XaResult<T> result;
            try {
                result = parse(body);
            } catch (RuntimeException e) {
                onError(null, request, e);
                return;
            }
            if (result.getResult() == 0) {
                onResponse(result.getItem());
            } else {
                onError(result, request, null);
            }
        } finally {
            onAfter();
        }
    }

    public void deliverFailure(Request request, Exception e) {
        try {
            onError(null, request, e);
        } finally {
            onAfter();
        }
    }

    @SuppressWarnings("unchecked")
    private XaResult<T> parse(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        XaResult<T> result = new XaResult<T>();
        JsonElement code = json.get("result");
        result.setResult(code == null || code.isJsonNull() ? -1 : code.getAsInt());
        JsonElement message = json.get("message");
        result.setMessage(message == null || message.isJsonNull() ? null : message.getAsString());
        JsonElement item = json.get("item");
        if (item != null && !item.isJsonNull()) {
            if (mType == String.class) {
                result.setItem((T) (item.isJsonPrimitive() ? item.getAsString() : item.toString()));
            } else {
                result.setItem((T) OkHttpClientManager.getInstance().getGson().fromJson(item, mType));
            }
        }
        return result;
    }
}
