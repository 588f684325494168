/*
 * Runs when an alarm set by CustomActivity.Alarm fires. It builds a notification from the alarm's
 * id, title and text extras and posts it. It then drops that id's entry from CustomActivity's
 * pending-alarm lists.
 */
package com.simple.customactivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

	protected static final int MAX_ID = 3;

    @Override
    public void onReceive(Context context, Intent intent) {

        try
        {
        	int iRand;
        	int iconId = R.drawable.app_icon;
        	// This id serves as both the notification id and the PendingIntent request code, so
        	// each alarm gets its own notification and tap target. A missing extra gives 0.
        	int noticeId = intent.getIntExtra("id", 0);
		 	String ticker = intent.getStringExtra("title");
		 	String title = intent.getStringExtra("title");
		 	String message = intent.getStringExtra("context");

        	iRand = new Random().nextInt(2);
    		switch(iRand)
    		{
    		case 0:
    			iconId = R.drawable.app_icon;
    			break;
    		case 1:
    			iconId = R.drawable.app_icon;
    			break;
    		}
    		
    		Notification noti = new Notification(iconId,ticker,System.currentTimeMillis());  //this ticker will be shown in the status bar

    		Intent nIntent = new Intent(context, CustomActivity.class);
    		PendingIntent pIntent = PendingIntent.getActivity(context, noticeId, nIntent, 0);

    		noti.setLatestEventInfo(context, title, message, pIntent);  //context,title,text
    		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		    noti.defaults |= Notification.DEFAULT_SOUND;
		    noti.defaults |= Notification.DEFAULT_VIBRATE;

    		//set Notification Manager
    		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    		// Cancelling first removes any notification already showing under the same id before
    		// the new one is posted.
    		nm.cancel(noticeId);
    		nm.notify(noticeId, noti);  //this is id for that particular notification

    		// noticeId is boxed, so indexOf searches by value. remove(index) then removes by
    		// position from all three lists, which keeps them aligned.
    		int index = CustomActivity.listId.indexOf(noticeId);
    		if (index != -1)
    		{
    			CustomActivity.listId.remove(index);
    			CustomActivity.listTitle.remove(index);
    			CustomActivity.listContext.remove(index);
    		}

        }
        catch(Exception e)
        { }
    }
}
