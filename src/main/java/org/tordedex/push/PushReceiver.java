/*
 * Adds behaviour to the logging receiver. After a successful bind it starts the hourly tag-sync
 * cycle. When the service lists its tags, they are reconciled with the comma-separated tags saved
 * in AppPrefs: service tags not saved locally are deleted, and saved tags the service lacks are
 * set. Each incoming message is parsed as JSON and posted as a notification that opens
 * PushListActivity.
 */
package org.tordedex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends PushCallbackLogger {

	@Override
	public final void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		super.onBind(context, errorCode, appId, userId, channelId, requestId);
		// Only a zero error code starts the cycle.
		if (errorCode == 0)
			CycleReceiver.scheduleCycle(context);
	}

	@Override
	public final void onListTags(Context context, int errorCode, List tagList,
			String requestId) {
		super.onListTags(context, errorCode, tagList, requestId);
		if (errorCode == 0) {
			AppPrefs prefs = new AppPrefs(context);

			// 尝试解析本地保存的标签
            String localtags = prefs.getTags();
            // With no tags saved locally, every tag the service lists is deleted.
            if (TextUtils.isEmpty(localtags)) {
                PushManager.delTags(context, tagList);
            } else {
                // missing starts as every saved tag, and matches are removed below. Example: saved
                // "a,b" and listed [b,c] leave tagList [c], which is deleted, and missing [a],
                // which is set.
                String vals[] = localtags.split(",");
                List<String> missing = new ArrayList<String>(vals.length);
                for (String s : vals)
                    missing.add(s);

                // 去掉两边都有的标签
                if (tagList != null) {
                    // iterator.remove edits tagList in place, so afterwards it holds only tags
                    // that are not saved locally. missing.remove drops a single occurrence, so a
                    // tag saved twice but listed once stays in missing.
                    for (Iterator iterator = tagList.iterator(); iterator
                            .hasNext();) {
                        String t = (String) iterator.next();
                        if (missing.contains(t)) {
                            iterator.remove();
                            missing.remove(t);
                        }
                    }
                    // Empty lists are not sent, so when both sides already match no call is made.
                    if (tagList.size() > 0)
                        PushManager.delTags(context, tagList);
                }

                if (missing.size() > 0)
                    PushManager.setTags(context, missing);
            }
		}
	}

	@Override
	public final void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "push message=\"" + message + "\" customContentString="
				+ customContentString;
		Log.d(TAG, messageString);

		// The JSON is read from the message body, not from customContentString.
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject customJson = new JSONObject(message);
				String stype = customJson.optString("type");
				String variety = customJson.optString("variety");
				String title = !TextUtils.isEmpty(stype) ? variety + "_" + stype
						: variety;
				String description = customJson.optString("description");
				// The id serves as both the PendingIntent request code and the notification id.
				// Different ids get separate notifications, and a repeated id replaces the earlier
				// one.
				int id = customJson.optInt("id");

				Intent intent = new Intent(context, PushListActivity.class);
				// NEW_TASK is needed to start an activity from a receiver context; SINGLE_TOP
				// reuses the list if it is already on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				PendingIntent pi = PendingIntent.getActivity(context, id, intent,
	                    PendingIntent.FLAG_ONE_SHOT);
				
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context).setContentTitle(title).setContentText(description)
						.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pi).setAutoCancel(true);

				// 得到一个NotificationManager来管理Notifications
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

				// 用mBuilder.build()创建一个Notification对象，并发布。
				Notification notification = mBuilder.build();

				mNotificationManager.notify(id, notification);
			} catch (JSONException e) {
				// A message that is not valid JSON is only printed, and no notification is posted.
				e.printStackTrace();
			}
		}
	}
}
