/*
 * Adapts the success and error listeners of Volley onto one ApiCallback, so one object serves the
 * request for both.
 */
package com.landedor.live.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands the answer of one request to its callback, then calls onFinish, on success and on error.
 */
class ApiResponseListener implements Response.Listener<String>, Response.ErrorListener {
    final ApiCallback<?> callback;

    ApiResponseListener(ApiCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // finally keeps onFinish running even when handleResponse or onSuccess throws, so state
        // ended in onFinish is cleared after a crash in the callback too.
        try {
            callback.handleResponse(response);
        } finally {
            callback.onFinish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            callback.onErrorResponse(error);
        } finally {
            callback.onFinish();
        }
    }
}
