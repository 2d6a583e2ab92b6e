/*
 * Stand-in for the push SDK's message receiver (the real SDK is not served by any registry).
 * It is a plain BroadcastReceiver: the stand-in PushManager, acting as the push service, answers
 * each request with a broadcast, and this class hands the answer to the callback it names.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	/** Unbind answer. */
	public abstract void onUnbind(int errorCode, String requestId);

	/** Set-tags answer. */
	public abstract void onSetTags(int errorCode, List successTags, List failTags, String requestId);

	/** Bind answer. */
	public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

	/** List-tags answer. */
	public abstract void onListTags(Context context, int errorCode, List tags, String requestId);

	/** A pushed (pass-through) message. */
	public abstract void onMessage(Context context, String message, String customContentString);

	/** A click on a notification the push service showed. */
	public abstract void onNotificationClicked(String title, String description, String customContentString);

	/** Delete-tags answer. */
	public abstract void onDelTags(int errorCode, List successTags, List failTags, String requestId);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
		int error = intent.getIntExtra(PushManager.EXTRA_ERROR, 0);
		String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
		List tags = intent.getStringArrayListExtra(PushManager.EXTRA_TAGS);
		String custom = intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT);
		if (PushManager.METHOD_BIND.equals(method)) {
			onBind(context, error, intent.getStringExtra(PushManager.EXTRA_APP_ID), intent.getStringExtra(PushManager.EXTRA_USER_ID),
					intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), requestId);
		} else if (PushManager.METHOD_UNBIND.equals(method)) {
			onUnbind(error, requestId);
		} else if (PushManager.METHOD_LIST_TAGS.equals(method)) {
			onListTags(context, error, tags, requestId);
		} else if (PushManager.METHOD_SET_TAGS.equals(method)) {
			onSetTags(error, tags, intent.getStringArrayListExtra(PushManager.EXTRA_FAIL_TAGS), requestId);
		} else if (PushManager.METHOD_DEL_TAGS.equals(method)) {
			onDelTags(error, tags, intent.getStringArrayListExtra(PushManager.EXTRA_FAIL_TAGS), requestId);
		} else if (PushManager.METHOD_MESSAGE.equals(method)) {
			onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE), custom);
		} else if (PushManager.METHOD_NOTIFICATION_CLICKED.equals(method)) {
			onNotificationClicked(intent.getStringExtra(PushManager.EXTRA_TITLE), intent.getStringExtra(PushManager.EXTRA_DESCRIPTION), custom);
		}
	}
}
