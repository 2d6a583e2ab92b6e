/*
 * Stand-in for the push SDK's PushManager (the real SDK is not served by any registry). It plays
 * the push service on the device: it keeps the device's tags in its own preferences file and
 * answers each request with a broadcast in the format FrontiaPushMessageReceiver reads, sent to
 * the app's receiver for ACTION_RECEIVE. Only the members the app calls are here.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class PushManager {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR = "error_msg";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_LIST_TAGS = "method_listtags";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_MESSAGE = "method_message";
	public static final String METHOD_NOTIFICATION_CLICKED = "method_notification_clicked";

	private PushManager() {}

	/** Binds the device: the answer carries error 0, the app's id and the device's user and channel ids. */
	public static void startWork(Context context) {
		SharedPreferences prefs = prefs(context);
		String channel = prefs.getString("channel", null);
		if (channel == null) {
			channel = UUID.randomUUID().toString();
			prefs.edit().putString("channel", channel).commit();
		}
		Intent answer = answer(context, METHOD_BIND, 0);
		answer.putExtra(EXTRA_APP_ID, context.getPackageName());
		answer.putExtra(EXTRA_USER_ID, channel);
		answer.putExtra(EXTRA_CHANNEL_ID, channel);
		context.sendBroadcast(answer);
	}

	/** Lists the device's tags. */
	public static void listTags(Context context) {
		Intent answer = answer(context, METHOD_LIST_TAGS, 0);
		answer.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<String>(tags(context)));
		context.sendBroadcast(answer);
	}

	/** Sets tags on the device. */
	public static void setTags(Context context, List tags) {
		Set<String> kept = tags(context);
		kept.addAll(tags);
		change(context, METHOD_SET_TAGS, kept, tags);
	}

	/** Deletes tags from the device. */
	public static void delTags(Context context, List tags) {
		Set<String> kept = tags(context);
		kept.removeAll(tags);
		change(context, METHOD_DEL_TAGS, kept, tags);
	}

	private static void change(Context context, String method, Set<String> kept, List tags) {
		prefs(context).edit().putString("tags", TextUtils.join(",", kept)).commit();
		Intent answer = answer(context, method, 0);
		answer.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<String>(tags));
		answer.putStringArrayListExtra(EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(answer);
	}

	private static Set<String> tags(Context context) {
		String tags = prefs(context).getString("tags", "");
		Set<String> set = new LinkedHashSet<String>();
		if (!TextUtils.isEmpty(tags)) {
			set.addAll(Arrays.asList(tags.split(",")));
		}
		return set;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_service", 0);
	}

	private static Intent answer(Context context, String method, int error) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_METHOD, method);
		intent.putExtra(EXTRA_ERROR, error);
		intent.putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		return intent;
	}
}
