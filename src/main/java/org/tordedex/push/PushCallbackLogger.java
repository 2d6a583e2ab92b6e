/*
 * Receives the push service's callbacks and only writes each one to the debug log under TAG, as a
 * line built from the callback name and its arguments. The unbind, set-tags, delete-tags and
 * notification-click handlers are final. Subclasses can therefore extend only bind, list-tags and
 * message handling. An override that calls super keeps the log line.
 */
package org.tordedex.push;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

public class PushCallbackLogger extends FrontiaPushMessageReceiver {
	/**
	 * TAG is the simple name of this class, so subclasses that log through it write under the same
	 * tag.
	 */
	public static final String TAG = PushCallbackLogger.class.getSimpleName();

	@Override
	public final void onUnbind(int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = "
				+ requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * The tag lists are raw Lists that are joined in through their toString, so a null list prints
	 * as "null".
	 */
	@Override
	public final void onSetTags(int errorCode, List sucessTags,
			List failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List tags,
			String requestId) {
		// Unlike the set and delete tag callbacks, this line leaves out requestId.
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Log.d(TAG, responseString);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString="
				+ customContentString;
		Log.d(TAG, messageString);
	}

	@Override
	public final void onNotificationClicked(String title,
			String description, String customContentString) {
		// Title and description are quoted so that empty values or surrounding spaces stay visible
		// in the log.
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);
	}

	@Override
	public final void onDelTags(int errorCode, List sucessTags,
			List failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Log.d(TAG, responseString);
	}
}
