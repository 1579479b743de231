/*
 * Follows a notification tap from start to finish. The content intent of a fired alarm
 * notification must start NotificationActivity. Given a launcher entry for the package, that
 * activity must start that entry and finish.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest
{
	@Test
	public void tapOpensNotificationActivityWhichOpensTheGame() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		// Reuses the alarm test's helper to get a real posted notification, then sends its tap
		// intent.
		new AlarmNotificationTest().fire(3, "Tap me").contentIntent.send();
		assertEquals(NotificationActivity.class.getName(),
			shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		// The game's own launcher screen, which this project doesn't hold
		ResolveInfo game = new ResolveInfo();
		game.activityInfo = new ActivityInfo();
		game.activityInfo.packageName = context.getPackageName();
		game.activityInfo.name = "com.zalmevan.castlesmasher.Game";
		// getLaunchIntentForPackage looks for a MAIN/LAUNCHER activity in the package, and without
		// this entry it would return null and nothing would start.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
			.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), game);

		// setup drives the lifecycle through onCreate, where the forwarding and finish happen.
		Activity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		assertEquals(game.activityInfo.name, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
