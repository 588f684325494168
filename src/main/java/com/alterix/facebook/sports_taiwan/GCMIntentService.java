/*
 * Receives push messages and registration events from the GCM library and turns each message into
 * a status-bar notification that opens CustomActivity. onMessage copies the title and text from
 * the intent extras into static fields. It then posts a task to the Handler, and that task calls
 * generateNotification, which reads those fields to build the notification. A registration id goes
 * to GCMManager, which passes it on to Unity.
 */
package com.alterix.facebook.sports_taiwan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.simple.customactivity.CustomActivity;
import com.simple.customactivity.GCMManager;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Shared between onMessage and generateNotification. The posted task reads them when it runs,
	 * not when it is posted, so a newer message that arrives first replaces both values.
	 */
	private static String strmessage;
	private static String strtitle = "\uf9cf\ub085\uc609 ?\uc2ab?\ub8de?\uc276";
	private Handler handler = new Handler();
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	public void onReceive(Context context ,Intent intent) {
		
		Log.d("Unity", "onReceive onRegistered : ");
	}

	@Override
	protected void onRegistered(Context context, String registration) {
		
		Log.d("Unity", "GCMIntentService onRegistered : " + registration );
		// Forwards the new registration id to Unity through the GCMManager singleton.
		GCMManager.getInstance().GCMRegisteration(registration);
	}
	
	@Override
	protected void onUnregistered(Context context, String registration) {
		
		Log.d("Unity", "GCMIntentService onUnregistered : " + registration);
	}
	
	@Override
	protected void onError(Context context, String errorId) {

	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		String message = intent.getStringExtra("message");
		
		String Title = intent.getStringExtra("contentTitle");
		// If either lowercase key is missing, both values come from the capitalised "Message" and
		// "Title" keys instead, and either may then be null.
		if (message == null || Title == null){

			strmessage = intent.getStringExtra("Message");
			strtitle = intent.getStringExtra("Title");
		}
		else{
			strmessage = message;
			strtitle = Title;
		}
		
		// The Handler is bound to the looper of the thread that constructed the service, so
		// generateNotification runs there rather than on the thread calling onMessage.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				generateNotification(context);
			}
		});
	}
		
	/**
	 * System이 NotificationManager로부터
	 * 알림을 생성해서 디바이스의 Status Bar에
	 * 노출 시킨다.
	 * @param context Application context.
	 */
	private static void generateNotification(Context context) {
		// Notification 정보 준비
		int icon = R.drawable.app_icon;

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
		// 고유한 Notification ID
		int notifyID = 0;

		// Because notifyID is always 0, each new message replaces the notification already shown.
		// Jelly Bean and later use a builder with BigTextStyle so long text can expand, while
		// older versions use the plain constructor and setLatestEventInfo.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			// Any exception while building or posting is caught and ignored, and no notification
			// appears in that case.
			try {
				Bitmap largeIcon		= BitmapFactory.decodeResource(context.getResources(), icon);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, CustomActivity.class), 0);

				Notification notification = new Notification.BigTextStyle(new Notification.Builder(context.getApplicationContext())
						.setContentTitle(strtitle)
						.setContentText(strmessage)
						.setSmallIcon(icon)
						.setLargeIcon(largeIcon)
						.setAutoCancel(true)
						.setContentIntent(contentIntent)
						.setTicker(strtitle)).bigText(strmessage).build();

				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				notificationManager.notify(notifyID, notification);
			}
			catch(Exception e){
			}
		}
		else{
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, CustomActivity.class), 0);

			Notification notification = new Notification(icon, strmessage, when);
			notification.setLatestEventInfo(context, strtitle, strmessage, contentIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notifyID, notification);
		}
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
