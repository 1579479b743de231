/*
 * Forwards a notification tap to the app's launcher screen and finishes itself straight away.
 */
package com.zalmevan.dgkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on the notification: opens the app through its launch intent and closes.
 */
public class NotificationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// The launch intent is null when the package has no launcher activity, and then nothing
		// opens and the activity only finishes.
		if(launchIntent != null) startActivity(launchIntent);
		finish();
	}
}
