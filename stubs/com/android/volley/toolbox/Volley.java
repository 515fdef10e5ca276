// Stand-in for com.android.volley.toolbox.Volley of the modified Volley the app was written
// against: makes the request queue and keeps the session cookies the server sets, which the app
// reads with getCookie() (saved with the login, copied into web views).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Volley {
    /** name to "name=value", in the order the server first set them. */
    private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

    /**
     * The context is ignored and nothing is cached, unlike public Volley, which builds a
     * DiskBasedCache in the app's cache folder and starts the queue.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }

    /**
     * The cookies the server has set, each as "name=value"; an empty list when none.
     */
    public static List<String> getCookie() {
        synchronized (cookies) {
            return new ArrayList<String>(cookies.values());
        }
    }

    /**
     * Replaces the stored cookies by the given "name=value" items (null clears them).
     */
    public static void setCookie(List<String> list) {
        synchronized (cookies) {
            cookies.clear();
            if (list != null) {
                for (String c : list) {
                    int eq = c == null ? -1 : c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.trim());
                    }
                }
            }
        }
    }

    /** The Cookie header for the next request, or null when no cookie is stored. */
    public static String cookieHeader() {
        synchronized (cookies) {
            if (cookies.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String c : cookies.values()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c);
            }
            return sb.toString();
        }
    }

    /**
     * Keeps the "name=value" part of each Set-Cookie header; a cookie set with Max-Age=0 or an
     * empty value is dropped.
     */
    public static void storeCookies(Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (h.getKey() == null || !h.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String header : h.getValue()) {
                String[] parts = header.split(";");
                String pair = parts[0].trim();
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = pair.substring(0, eq).trim();
                boolean expired = pair.substring(eq + 1).trim().isEmpty();
                for (int i = 1; i < parts.length; i++) {
                    if (parts[i].trim().toLowerCase(Locale.ROOT).replace(" ", "").equals("max-age=0")) {
                        expired = true;
                    }
                }
                synchronized (cookies) {
                    if (expired) {
                        cookies.remove(name);
                    } else {
                        cookies.put(name, pair);
                    }
                }
            }
        }
    }
}
