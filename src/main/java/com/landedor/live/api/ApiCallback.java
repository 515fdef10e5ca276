/*
 * Decodes one API answer and dispatches it. handleResponse unwraps the code/msg/data envelope, and
 * parseData turns data into the subclass's type argument, which dataType finds by reflection.
 * Exactly one of onSuccess or onFailure then runs. Network errors enter through onErrorResponse
 * and also end in onFailure. ApiResponseListener calls these methods and then onFinish, and the
 * Context is used only for the network-error text.
 */
package com.landedor.live.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landedor.live.R;

import org.apache.http.Header;
import org.json.JSONException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import utils.Logger;

/**
 * The answer of one API call. The server answers {"code":0,"msg":"...","data":...}: code 0 passes
 * data to onSuccess, any other code passes msg to onFailure. The type argument of the subclass
 * decides what onSuccess gets: a class or List<X> is parsed from data with Gson; String, or no
 * type argument, gets data as JSON text (a JSON string as its plain text); Void gets null.
 * All methods run on the main thread; network calls onFinish after every outcome.
 */
public abstract class ApiCallback<T> {
    /**
     * One Gson instance is shared by every callback; it holds no per-call state.
     */
    private static final Gson gson = new Gson();

    private final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    /** Before the request is sent. */
    public void onStart() {
    }

    public abstract void onSuccess(T t) throws JSONException;

    /**
     * The server refused the call (statusCode is its code, responseString its text for the user),
     * or the call failed (statusCode is the HTTP status, or 500 without one). Only logs.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("ApiCallback", "failure " + statusCode + " " + responseString);
    }

    /**
     * No usable answer came (no connection, timeout, HTTP error): reported to onFailure with the
     * HTTP status (500 when none) and the network-error text.
     */
    public void onErrorResponse(VolleyError error) {
        // A null error or a status of 0 is reported as 500; a 404 error passes 404 through.
        int status = error != null && error.statusCode != 0 ? error.statusCode : 500;
        onFailure(status, null, context.getString(R.string.check_network), error);
    }

    /** After onSuccess, onFailure or onErrorResponse. */
    public void onFinish() {
    }

    /**
     * Parses the envelope and calls onSuccess or onFailure. An answer that is not the envelope, or
     * data that does not fit the type, fails with code 500; a JSONException thrown by onSuccess
     * fails with the code of the answer.
     */
    @SuppressWarnings("unchecked")
    public void handleResponse(String response) {
        int code;
        String msg = null;
        T data = null;
        RuntimeException bad = null;
        try {
            // Text that is not a JSON object throws JsonSyntaxException or IllegalStateException,
            // and a missing "code" throws NullPointerException. All are RuntimeExceptions and land
            // in the catch below as code 500.
            JsonObject envelope = JsonParser.parseString(response).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            JsonElement m = envelope.get("msg");
            // A missing or JSON-null msg leaves msg null, and onFailure then gets null for a
            // nonzero code.
            msg = m == null || m.isJsonNull() ? null : m.getAsString();
            // data is parsed only for code 0, so a refused call never fails on a data shape it
            // doesn't match.
            if (code == 0) {
                data = (T) parseData(envelope.get("data"));
            }
        } catch (RuntimeException e) {
            // Any parse failure, including Gson failing to map data onto T, turns the whole answer
            // into a 500 failure with the network-error text instead of the server's msg.
            code = 500;
            bad = e;
        }
        // Dispatch sits outside the parsing try. A RuntimeException thrown by onSuccess or
        // onFailure therefore goes up to the caller instead of being reported as a 500, and
        // ApiResponseListener still runs onFinish.
        if (bad != null) {
            onFailure(code, null, context.getString(R.string.check_network), bad);
        } else if (code != 0) {
            onFailure(code, null, msg, null);
        } else {
            try {
                onSuccess(data);
            } catch (JSONException e) {
                // code is 0 here, so a JSONException from onSuccess reaches onFailure with status
                // 0 and the exception's message.
                onFailure(code, null, e.getMessage(), e);
            }
        }
    }

    private Object parseData(JsonElement data) {
        Type type = dataType();
        // Void callbacks want only the outcome, so data is ignored even when present.
        if (type == Void.class) {
            return null;
        }
        if (type == null || type == String.class) {
            if (data == null || data.isJsonNull()) {
                return null;
            }
            // A JSON string is unwrapped: "data":"abc" gives abc, while "data":{"a":1} gives the
            // text {"a":1}.
            if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                return data.getAsString();
            }
            return data.toString();
        }
        // Gson returns null for a missing or JSON-null data, so onSuccess can receive null; the
        // callbacks in this code check for it.
        return gson.fromJson(data, type);
    }

    /** The type argument given to ApiCallback by the subclass, or null for a raw subclass. */
    private Type dataType() {
        Class<?> c = getClass();
        // Walks up to the direct subclass of ApiCallback, so a callback that extends another
        // callback still finds the type argument given at that level.
        while (c.getSuperclass() != ApiCallback.class) {
            c = c.getSuperclass();
        }
        Type sup = c.getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            // A type variable or wildcard, such as a generic subclass passing its own T on, can't
            // be parsed into, so it falls back to null and data arrives as text.
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return null;
    }
}
