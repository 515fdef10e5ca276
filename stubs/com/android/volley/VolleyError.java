// Stand-in for com.android.volley.VolleyError of the modified Volley the app was written against
// (no served Volley has Volley.getCookie()): the error a request ends with.
package com.android.volley;

/**
 * A request that got no usable answer: no connection, a timeout, or an HTTP status other than
 * 2xx. statusCode is that HTTP status, or 0 when no answer came.
 */
public class VolleyError extends Exception {
    /**
     * Public Volley holds the answer, status and body, in networkResponse instead.
     */
    public final int statusCode;

    public VolleyError(String message) {
        super(message);
        this.statusCode = 0;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }

    public VolleyError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
