/*
 * Checks, under Robolectric, what AlarmNotification posts when the game's alarm fires. The fire
 * helper builds the broadcast intent with the app name, message and id extras and schedules it
 * with AlarmManager. It then sends the broadcast at once and runs the main looper so the receiver
 * executes, and reads back whatever the shadow NotificationManager holds under that id. One test
 * checks the posted fields and that reusing an id replaces the old notification. The other lowers
 * SDK_INT to check the older-platform branches.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.zalmevan.castlesmasher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest
{
	static final String CHANNEL = "com.zalmevan.Castle Smasher";

	final Application context = RuntimeEnvironment.getApplication();
	final NotificationManager nm = context.getSystemService(NotificationManager.class);

	/** Schedules the game's alarm for AlarmNotification, fires it and returns what is posted under the id. */
	Notification fire(int id, String message) throws Exception
	{
		Intent intent = new Intent(context, AlarmNotification.class).putExtra("theappname", "Castle Smasher")
			.putExtra("themessage", message).putExtra("theid", id);
		AlarmManager alarms = context.getSystemService(AlarmManager.class);
		// The id is also the request code, so each id gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT puts in the new message when an id is reused.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
			PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		// The broadcast is only delivered once the main looper runs, so without this the lookup
		// below would find nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void alarmPostsNotificationUnderItsId() throws Exception
	{
		Notification n = fire(7, "Your castle is ready");
		assertEquals("Castle Smasher", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your castle is ready", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Your castle is ready", n.tickerText);
		assertEquals(CHANNEL, n.getChannelId());
		assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
		assertNotNull(n.getLargeIcon());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertFalse(nm.getNotificationChannel(CHANNEL).canShowBadge());

		fire(8, "Other");
		// Id 7 is posted again and replaces its first notification, so two remain rather than
		// three.
		assertEquals("Again", fire(7, "Again").extras.getString(Notification.EXTRA_TEXT));
		assertEquals(2, shadowOf(nm).size());
	}

	@Test
	public void olderVersionsPostTheirOwnAndBelow16Nothing() throws Exception
	{
		try
		{
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
			assertNull(fire(1, "none"));
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
			assertNotNull(fire(2, "lollipop").getLargeIcon());
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
			assertEquals(R.drawable.ic_launcher, fire(3, "jelly bean").getSmallIcon().getResId());
		}
		finally
		{
			// Runs even when an assertion fails, so the lowered level does not carry into later
			// tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}
}
