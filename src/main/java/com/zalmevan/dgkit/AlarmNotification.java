/*
 * Builds and posts a local notification when a broadcast arrives, reading the app name, message
 * text and ID from the intent's extras. On Android 8.0 and later it first registers a channel
 * named after the app, then picks one of three builder setups by API level. Tapping the
 * notification opens NotificationActivity, and the ID keys both the pending intent and the posted
 * notification.
 */
package com.zalmevan.dgkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.zalmevan.castlesmasher.R;

public class AlarmNotification extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Below API 16 the broadcast is ignored before any extras are read.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

		// Get bundle
        Bundle extras = intent.getExtras();

        // Objects
        Intent         notificationIntent;
        Notification   notification;
        
        // Extract data
        String theAppName   = extras.getString("theappname");
        String theMessage   = extras.getString("themessage");
        // Bundle.getInt returns 0 when "theid" is missing, so all such broadcasts share one
        // notification slot.
        int    theID        = extras.getInt("theid");
        	 
        // Android O required notification channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The API 26+ builder below must pass this same "com.zalmevan." plus app name string
            // as its channel ID.
            NotificationChannel channel = new NotificationChannel("com.zalmevan."+theAppName, theAppName + " notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("General notifications from "+theAppName);
            // The values are millisecond durations that alternate off and on: wait 1000, vibrate
            // 400, pause 200, vibrate 400.
            channel.setVibrationPattern(new long[]{1000, 400, 200, 400});
            channel.setShowBadge(false);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose ID already exists on each broadcast keeps the single
            // existing channel.
            notificationManager.createNotificationChannel(channel);
        }
        
        // Set pending
        notificationIntent = new Intent(context, NotificationActivity.class);
		// Using theID as the request code keeps the pending intents for different IDs apart.
		PendingIntent contentIntent = PendingIntent.getActivity(context, theID, notificationIntent, 0);
		
		// Notification for api 26
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
			notification = new Notification.Builder(context)
		        .setAutoCancel(true)
		        .setTicker(theMessage)
		        .setContentTitle(theAppName)
		        .setContentText(theMessage)
		        .setSmallIcon(R.drawable.ic_notification)
		        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
		        .setContentIntent(contentIntent)
		        .setOngoing(false)
				.setNumber(0)
				.setChannelId("com.zalmevan."+theAppName)
		        .build();
		}
		
		// Version codes 21-25
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
			notification = new Notification.Builder(context)
		        .setAutoCancel(true)
		        .setTicker(theMessage)
		        .setContentTitle(theAppName)
		        .setContentText(theMessage)
		        .setSmallIcon(R.drawable.ic_notification)
		        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
		        .setContentIntent(contentIntent)
		        .setOngoing(false)
		        .build();
		}
		
		// Version codes 16-20
        else
        {
			// API 16 to 20 uses the app's icon as the small icon and sets no large icon.
			notification = new Notification.Builder(context)
		        .setAutoCancel(true)
		        .setTicker(theMessage)
		        .setContentTitle(theAppName)
		        .setContentText(theMessage)
		        .setSmallIcon(context.getApplicationInfo().icon)
		        .setContentIntent(contentIntent)
		        .setOngoing(false)
		        .build();
		}
		  	
		// Show notification
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);	
		// A later notify with the same ID replaces this notification.
		nm.notify(theID, notification);
	}
}
