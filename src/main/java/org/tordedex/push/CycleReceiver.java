/*
 * Keeps a tag check repeating about once an hour. scheduleCycle starts one TagSyncTask in the
 * background, then arms a wake-up alarm an hour ahead that broadcasts the cycle action. onReceive
 * calls scheduleCycle again, so each handled alarm books the next one.
 */
package org.tordedex.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class CycleReceiver extends BroadcastReceiver {

	public static void scheduleCycle(Context context) {
		new TagSyncTask().execute(new Context[] { context }); // 检查一次

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 1000 * 60 * 60 = 3,600,000 ms, one hour; this fits in an int before it is added to the
		// long time.
		long trigger = System.currentTimeMillis() + 1000 * 60 * 60; // 每小时一次

		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
		// a new schedule replaces the pending alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("org.tordedex.push_cycle_task"),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// From API 19 set() may be batched and delayed, so setExact keeps the hourly timing there.
		if (Build.VERSION.SDK_INT >= 19)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, trigger,
					pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		scheduleCycle(context);
	}

}
