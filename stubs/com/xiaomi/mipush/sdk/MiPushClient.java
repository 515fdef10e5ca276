package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Xiaomi push's client (com.xiaomi.mipush.sdk.MiPushClient). There is no push
 * service: registerPush, setAlias and subscribe succeed at once, and their command results (code 0;
 * "register" with the new registration id) reach the app's receiver. Messages reach the receiver
 * only through the deliver* entries, which a test calls. Everything is handed over on the main
 * thread to the receivers the app declares for "com.xiaomi.mipush.RECEIVE_MESSAGE" (a new receiver
 * instance each time, as the system does); if the package manager lists none, it is sent as a
 * broadcast in the app's package.
 */
public final class MiPushClient {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "standin_mipush_kind";
    static final String EXTRA_MESSAGE = "standin_mipush_message";
    static final int KIND_PASS_THROUGH = 1;
    static final int KIND_NOTIFICATION_CLICKED = 3;
    static final int KIND_COMMAND_RESULT = 4;
    static final String COMMAND_REGISTER = "register";
    private static final String COMMAND_SET_ALIAS = "set-alias";
    private static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        // The Xiaomi push SDK gets the registration id from its push service; here a random id is
        // made and appId and appKey are ignored.
        String regId = UUID.randomUUID().toString().replace("-", "");
        deliverCommand(context, COMMAND_REGISTER, Arrays.asList(regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        deliverCommand(context, COMMAND_SET_ALIAS, Arrays.asList(alias, category));
    }

    public static void subscribe(Context context, String topic, String category) {
        deliverCommand(context, COMMAND_SUBSCRIBE_TOPIC, Arrays.asList(topic, category));
    }

    /** Test entry: a pass-through message arrives (onReceivePassThroughMessage). */
    public static void deliverMessage(Context context, MiPushMessage message) {
        deliver(context, KIND_PASS_THROUGH, message);
    }

    /** Test entry: the user taps a notification message (onNotificationMessageClicked). */
    public static void deliverNotificationClicked(Context context, MiPushMessage message) {
        deliver(context, KIND_NOTIFICATION_CLICKED, message);
    }

    private static void deliverCommand(Context context, String command, List<String> arguments) {
        deliver(context, KIND_COMMAND_RESULT, new MiPushCommandMessage(command, arguments, 0));
    }

    private static void deliver(Context context, int kind, java.io.Serializable message) {
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_MESSAGE, message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the Xiaomi push SDK, whose messages reach the receiver as system
                // broadcasts, each declared receiver here is built by reflection and called
                // directly on the main thread.
                List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
                if (receivers == null || receivers.isEmpty()) {
                    app.sendBroadcast(intent);
                    return;
                }
                for (ResolveInfo info : receivers) {
                    Intent explicit = new Intent(intent);
                    explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    try {
                        PushMessageReceiver receiver = (PushMessageReceiver) Class
                                .forName(info.activityInfo.name, true, app.getClassLoader())
                                .getDeclaredConstructor().newInstance();
                        receiver.onReceive(app, explicit);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create push receiver " + info.activityInfo.name, e);
                    }
                }
            }
        });
    }
}
