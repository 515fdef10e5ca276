package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi push's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver). The app
 * declares its subclass in the manifest with an intent filter for the action
 * "com.xiaomi.mipush.RECEIVE_MESSAGE"; MiPushClient hands it messages and command results through
 * onReceive, which calls the matching callback. The callbacks do nothing unless overridden.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = intent.getIntExtra(MiPushClient.EXTRA_KIND, 0);
        switch (kind) {
            case MiPushClient.KIND_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE));
                break;
            case MiPushClient.KIND_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE));
                break;
            case MiPushClient.KIND_COMMAND_RESULT:
                MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
                onCommandResult(context, command);
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /**
     * Never called in this stub, since MiPushClient delivers no kind for an arriving notification;
     * the Xiaomi push SDK calls it when a notification message arrives.
     */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
