/*
 * Handles push callbacks. Pass-through private-message payloads become a local notification unless
 * the private message screen is already in front. Clicked notifications open a live room, user
 * page or web page, chosen by the payload's action. A successful registration goes on to
 * subscription and alias setup through PushHelper. Payloads are JSON objects whose action key
 * selects the behaviour and whose optional actionid and actionuid keys default to "0"; the other
 * callbacks only log.
 */
package com.landedor.live.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.landedor.live.R;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.PrivateMessageActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.PushHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

import utils.ActivityUtils;
import utils.Logger;

public class XiaoMiPushReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Logger.log("PushMessageReceiver", "onReceivePassThroughMessage");
		try {
			String message_text = message.getContent();
			if (message_text == null || message_text.length() == 0) {
				return;
			}
			// A body that is not JSON, or one that lacks the action key, throws and is swallowed
			// by the catch below, so no notification is shown.
			JSONObject message_object = new JSONObject(message_text);
			if (message_object.getString("action").equals("message")) {// 私信
				String currentActivityName = ActivityUtils.getCurrentActivityName(context);
				// The comparison is by fully qualified class name; while the private message
				// screen is current, no notification is posted.
				if (!currentActivityName.equals(PrivateMessageActivity.class.getName())) {
					String actionid = "0";
					String actionuid = "0";
					String msgtitle = "";
					String msgcontent = "";
					if (message_object.has("actionid")) {
						actionid = message_object.getString("actionid");
					}
					if (message_object.has("actionuid")) {
						actionuid = message_object.getString("actionuid");
					}
					if (message_object.has("msgtitle")) {
						msgtitle = message_object.getString("msgtitle");
					}

					if (message_object.has("msgcontent")) {
						msgcontent = message_object.getString("msgcontent");
					}

					// actionuid becomes the peer passed to the message screen and msgtitle the
					// notification title; fields missing from the payload fall back to "0" or an
					// empty string.
					showNotification(context, actionuid, msgtitle, msgcontent);
				}

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Logger.log("PushMessageReceiver", "onNotificationMessageClicked");
		try {
			String message_text = message.getContent();
			if (message_text == null || message_text.length() == 0) {
				return;
			}
			JSONObject message_object = new JSONObject(message_text);
			String action = message_object.getString("action");
			String actionid = "0";
			String actionuid = "0";
			if (message_object.has("actionid")) {
				actionid = message_object.getString("actionid");
			}
			if (message_object.has("actionuid")) {
				actionuid = message_object.getString("actionuid");
			}
			if (action.equals(AppConstants.TYPE_SYS_LIVE_DETAIL)) {// 开启直播间
				Logger.log("push startplayeractivity----onNotificationMessageClicked--------");
				// actionuid is parsed as the numeric first argument and actionid is passed as a
				// string; a non-numeric actionuid throws NumberFormatException, which the catch
				// logs.
				VideoPlayerActivity.openFromNotification(context, Integer.parseInt(actionuid), actionid);
			}
			else if (action.equals(AppConstants.TYPE_SYS_USER_HOMEPAGE)) {// 用户页面
				Intent intent = new Intent(context, MemberInfoActivity.class);
				// Here actionid, not actionuid, carries the user id; when the key is missing it
				// defaults to "0", giving uid 0.
				intent.putExtra("uid", Integer.parseInt(actionid));
				intent.putExtra("intent_from_where", "notification");
				// NEW_TASK allows starting from a non-activity context; CLEAR_TOP finishes the
				// activities above an existing instance of the target.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			else if (action.equals(AppConstants.TYPE_SYS_HTTP)) {
				Intent intent = new Intent(context, WebViewActivity.class);
				// For this action actionid carries the URL to load.
				intent.putExtra("url", actionid);
				intent.putExtra("intent_from_where", "notification");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.log("PushMessageReceiver" + e.toString());
		}

	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Logger.log("PushMessageReceiver", "onNotificationMessageArrived");
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Logger.log("PushMessageReceiver", "onCommandResult");
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// A zero result code marks success; only then does registration go on to
			// PushHelper.subscribe and PushHelper.setAlias.
			if (message.getResultCode() == 0L) {
				PushHelper.subscribe(context);
				PushHelper.setAlias(context);
			}
		}
		else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				Logger.log("MI PUSh setAlias success------------------");
			}
		}

	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Logger.log("PushMessageReceiver", "onReceiveRegisterResult");
	}

	/**
	 * Builds a notification that opens the private message screen with fromUid as the peer extra,
	 * plays the default sound and is dismissed when tapped.
	 */
	private void showNotification(Context context, String fromUid, String from, String msg) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent resultIntent = new Intent(context, PrivateMessageActivity.class);
		resultIntent.putExtra("peer", fromUid);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(from).setContentText(msg).setSmallIcon(R.drawable.app_icon).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true);
		Notification notification = builder.build();
		// A fixed id of 0 makes each new private message notification replace the previous one
		// rather than stacking.
		mNotificationManager.notify(0, notification);
	}

}
