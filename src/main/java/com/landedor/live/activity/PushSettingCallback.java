/*
 * Reads the server's push setting and mirrors it in the settings screen's checkbox.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PushSettingCallback extends ApiCallback {
    final SettingActivity activity;

    PushSettingCallback(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        // The reply arrives as a raw String of JSON text.
        applyPushSetting((String) data);
    }

    public void applyPushSetting(String result) {
        try {
            JSONObject o = new JSONObject(result);
            // Without a push key the checkbox keeps its state. A value of 1 checks it, and any
            // other number clears it.
            if (o.has("push")) {
                if (Integer.parseInt(o.get("push").toString()) == 1) {
                    activity.messageCheckBox.setChecked(true);
                } else {
                    activity.messageCheckBox.setChecked(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
