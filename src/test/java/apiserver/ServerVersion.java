/*
 * set and reset both hold the server.state lock, so other users of that lock never see the three
 * fields half changed.
 */
package apiserver;

import com.google.gson.JsonObject;

/**
 * Test access to the version info the stand-in server announces (catalog "versioninfo").
 */
public final class ServerVersion {

    private static JsonObject original;

    private ServerVersion() {
    }

    public static void set(ApiServer server, String now, String force, String url) {
        synchronized (server.state) {
            JsonObject info = server.state.catalog.getAsJsonObject("versioninfo");
            // Only the first set saves a copy, so after several sets, reset still brings back the
            // values from before any of them.
            if (original == null) {
                original = info.deepCopy();
            }
            info.addProperty("nowversion", now);
            info.addProperty("forceupdateversion", force);
            info.addProperty("apkdownurl", url);
        }
    }

    public static void reset(ApiServer server) {
        synchronized (server.state) {
            if (original != null) {
                // A fresh deep copy goes back in, so later sets change it and not the saved copy.
                server.state.catalog.add("versioninfo", original.deepCopy());
            }
        }
    }
}
