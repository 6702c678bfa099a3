/*
 * Runs HTTP calls through a lazily created singleton and ends each one with at most one callback
 * call on the main thread. execute enqueues the call. The OkHttp callback reads the whole body, or
 * turns a read error or a non-2xx status into a failure. deliver then posts the result to the main
 * looper. Cancellation is checked on the main thread when the posted task runs, so a cancelTag
 * that lands after the network work but before the post runs still suppresses the callback.
 */
package com.eldara.boocaacare.http.net;

import android.os.Handler;
import android.os.Looper;

import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Keeps the one OkHttp client and Gson. Requests run on OkHttp's threads; the outcome is handed
 * to the callback on the main thread, unless the request was cancelled (cancelTag).
 * The client uses the JVM's default ProxySelector.
 */
public class OkHttpClientManager {

    /**
     * Built by the first getInstance call, under that method's class lock.
     */
    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mGson = new Gson();
    }

    /**
     * synchronized so that two threads asking at once cannot build two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * OkHttpRequest sets each request's tag from ResultCallback.getTag(), so passing a screen's
     * tag cancels the queued or running calls made with that tag.
     */
    public void cancelTag(Object tag) {
        mOkHttpClient.cancel(tag);
    }

    public void execute(final Request request, final ResultCallback<?> callback) {
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, final IOException e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    // The body is read before the status is checked, so a broken stream on an
                    // error reply is reported as that IOException, not as the HTTP code.
                    body = response.body().string();
                } catch (final IOException e) {
                    // Reuses the failure path so the error still reaches the callback on the main
                    // thread, and returns so that no success is also delivered.
                    onFailure(request, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // Example: a 404 reply reaches the callback as IOException("HTTP 404"), and
                    // its body is dropped.
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverResponse(request, body);
                    }
                });
            }
        });
    }

    private void deliver(final Call call, final Runnable runnable) {
        // Posting to the main looper works from any OkHttp worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // When this skips the task, neither deliver method of the callback runs, so its
                // onAfter is not called either.
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }
}
