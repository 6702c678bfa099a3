/*
 * Collects a url and ordered form fields through a chained Builder. post then turns them into a
 * form-encoded request tagged with the callback's tag, calls the callback's onBefore and hands
 * both to the shared OkHttpClientManager.
 */
package com.eldara.boocaacare.http.net.request;

import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST of form fields (UTF-8) and runs it; the callback's tag is the request's tag.
 * A field whose value is null is left out.
 */
public class OkHttpRequest {

    private OkHttpRequest() {
    }

    public static class Builder {

        private String url;
        /**
         * LinkedHashMap keeps insertion order in the form body; a repeated key keeps its first
         * position but takes the latest value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * putAll copies the entries, so later changes to the passed map do not reach this builder.
         */
        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder addParams(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public <T> void post(ResultCallback<T> callback) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            // A null url makes Request.Builder throw here, before onBefore runs.
            Request request = new Request.Builder()
                    .url(url)
                    .post(form.build())
                    .tag(callback.getTag())
                    .build();
            // Runs on the caller's thread before enqueueing, so any loading dialog is up before a
            // result can arrive and call onAfter.
            callback.onBefore();
            OkHttpClientManager.getInstance().execute(request, callback);
        }
    }
}
