// Stand-in for com.android.volley.Response of the modified Volley the app was written against:
// the two listeners a request reports to.
package com.android.volley;

/**
 * Public Volley's generic Response<T> also carries the result and the error.
 */
public class Response {

    /** Gets the body of a successful answer, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Gets the error of a failed request, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
