/*
 * Tests of the push cycle and push messages. Starting the main activity schedules a cycle alarm
 * about an hour ahead, and firing it schedules another. The cycle makes the device's push tags
 * match the logged-in member's tags, and clears them once nobody is logged in. A pushed message
 * becomes a notification that opens the push history, which is loaded from the server.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.android.pushservice.PushManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;
import org.tordedex.push.PushListActivity;
import org.tordedex.store.AppPrefs;

public class PushTest extends AppTest {

	private String deviceTags() {
		// The push library's stored tags for this device, as one comma-joined string, empty when
		// it has none.
		return context.getSharedPreferences("push_service", 0).getString("tags", "");
	}

	@Test
	public void bindStartsTheHourlyCycle() {
		open(MainActivity.class, null);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm is set after binding, which happens off the main thread.
		settle(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// Over 59 minutes ahead allows for the time the test took to get here.
		assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 59 * 60 * 1000);
		ShadowPendingIntent cycle = shadowOf(alarm.operation);
		assertEquals("org.tordedex.push_cycle_task", cycle.getSavedIntent().getAction());
		context.sendBroadcast(cycle.getSavedIntent());
		// getNextScheduledAlarm removed the first alarm, so a new one here means the cycle
		// scheduled itself again.
		settle(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
	}

	/** CacheStore reads the settable clock, set to seconds whose tokens for member 201 hold a "+". */
	@Test
	@Config(instrumentedPackages = "com.app.cache")
	public void cycleReconcilesTheDeviceTagsWithTheMembersTags() {
		SystemClock.setCurrentTimeMillis(1767526798000L);
		PushManager.setTags(context, Arrays.asList("ABS", "PP"));
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		open(MainActivity.class, null);
		// From ABS and PP, ABS is dropped, PP is kept and PE is added.
		settle(() -> deviceTags().equals("PP,PE"));
		new AppPrefs(context).clearUser();
		context.sendBroadcast(new Intent("org.tordedex.push_cycle_task"));
		// After logout, a cycle removes every tag.
		settle(() -> deviceTags().isEmpty());
	}

	@Test
	public void messageBecomesANotificationOpeningTheHistory() {
		new AppPrefs(context).saveUser("202", "VIP会员", "东方化工", true);
		Intent message = new Intent(PushManager.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(PushManager.EXTRA_METHOD, PushManager.METHOD_MESSAGE)
				.putExtra(PushManager.EXTRA_MESSAGE, "{\"id\":7,\"variety\":\"PC\",\"type\":\"到货\",\"description\":\"PC 2805 到港\"}");
		context.sendBroadcast(message);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		settle(() -> shadowOf(manager).getNotification(7) != null);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("PC_到货", shadowOf(notification).getContentTitle().toString());
		assertEquals("PC 2805 到港", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushListActivity.class.getName(), open.getComponent().getClassName());
		// The history shows entries from the server, not the pushed text.
		waitFor(open(PushListActivity.class, open), "PP拉丝华东上涨50元/吨");
	}
}
