/*
 * Unity activity that adds native services through public methods: local alarms, push
 * registration, a payment screen, Google account detection, toasts and clipboard copy. Scheduled
 * alarms are tracked in three static parallel lists. Alarm adds to them, AlarmReceiver removes an
 * entry when it fires, and cancelNotification clears them. On creation and on every window-focus
 * change, it scans installed and running apps against a fixed list of package names and name
 * fragments. Payment and account results go back to named Unity objects through
 * UnityPlayer.UnitySendMessage.
 */
package com.simple.customactivity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.phonebilling.Billing;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomActivity extends UnityPlayerActivity {

    private static final int WASABII_ACTIVITY   = 1;

    /**
     * The same index across listId, listTitle and listContext describes one pending alarm, so
     * every add or remove must touch all three.
     */
    public static ArrayList<Integer> listId = new ArrayList<Integer>();
    public static ArrayList<String> listTitle = new ArrayList<String>();
    public static ArrayList<String> listContext = new ArrayList<String>();
    /**
     * AppRunList is refilled on each scan with the AppInstallList entries found installed, and
     * only those are then looked for among running processes.
     */
    private ArrayList<AppInfo> AppInstallList = new ArrayList<AppInfo>();
    private ArrayList<AppInfo> AppRunList = new ArrayList<AppInfo>();
    private String  TAG = "Unity";

    private Handler mCopyHandler = null;
    private Handler mAlarmHandler = null;

    private String     strBandUId = "";
    private String     strAlarmMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs before the first scan and before any new alarm can be set.
		cancelNotification();
		CheckRegisterID();


        mCopyHandler = new Handler();
        mAlarmHandler = new Handler();

        // false means the name must equal a package name exactly. true means it only has to appear
        // somewhere in a package or process name.
        AppInstallList.add(new AppInfo("cn.mc1.sq", false));
		AppInstallList.add(new AppInfo("com.forpda.lp", false));
		AppInstallList.add(new AppInfo("cn.lm.sq", false));
		AppInstallList.add(new AppInfo("com.google.android.xyz", false));
		AppInstallList.add(new AppInfo("com.google.android.kkk", false));
		AppInstallList.add(new AppInfo("com.cih.gamecih", false));
		AppInstallList.add(new AppInfo("cn.luomao.gamekiller", false));
		AppInstallList.add(new AppInfo("com.android.xxx", false));
		AppInstallList.add(new AppInfo("cn.maocai.gameki11er", false));
		AppInstallList.add(new AppInfo("cn.mc.sq", false));
		AppInstallList.add(new AppInfo("org.aqua.gg", false));
		AppInstallList.add(new AppInfo("com.droid.free.gamecheats", false));
		AppInstallList.add(new AppInfo("com.felixheller.sharedprefseditor", false));
        AppInstallList.add(new AppInfo("shaobingyouxixiugaiqi.3987", false));
		AppInstallList.add(new AppInfo("com.huluxia.gametools", false));
		AppInstallList.add(new AppInfo("com.muzhiwan.gamehelper.memorymanager", false));
		AppInstallList.add(new AppInfo("cn.mc1.sq4nsc", false));
		AppInstallList.add(new AppInfo("cn.mc1.sq", false));
		AppInstallList.add(new AppInfo("com.saitesoft.gamecheater", false));
		AppInstallList.add(new AppInfo("gamekiller", true));
		AppInstallList.add(new AppInfo("gameki11er", true));
		AppInstallList.add(new AppInfo("gameki||er", true));
		AppInstallList.add(new AppInfo("gamekiIIer", true));
		AppInstallList.add(new AppInfo("gamecih", true));
		AppInstallList.add(new AppInfo("gamecheater", true));

        CheckingAll();
	}

	
	@Override
	protected void onStart()
	{
		super.onStart();
	}


	//취소 처리
	public void cancelNotification() {

		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Alarms are matched by request code and intent, so the request-code-0 alarm is cancelled
		// here and each id still in listId is cancelled in the loop.
		PendingIntent pendIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		am.cancel(pendIntent);
		for (int iId : listId)
			am.cancel(PendingIntent.getBroadcast(this, iId, intent, PendingIntent.FLAG_CANCEL_CURRENT));

		listId.clear();
		listContext.clear();
		listTitle.clear();
    }
	
	
	/**
	 * Schedules a one-shot wake-up alarm iSec seconds from now, which AlarmReceiver turns into
	 * notification iId. Reusing an id replaces the earlier alarm, because the same request code is
	 * used with FLAG_CANCEL_CURRENT, though the lists then hold that id twice.
	 */
	public void Alarm(int iSec, String strTitle, String StrContent, int iId)
	 {
		  listId.add(iId);
		 listTitle.add(strTitle);
		 listContext.add(StrContent);
		 
		 
		 Intent intent = new Intent(this, AlarmReceiver.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.putExtra("id", iId);
		 intent.putExtra("title", strTitle);
		 intent.putExtra("context", StrContent);
		 PendingIntent pendIntent = PendingIntent.getBroadcast(this, iId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		 Calendar cal = Calendar.getInstance();
		 int SECS = 1000;
		 AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		 // The delay is computed in int milliseconds: iSec = 60 adds 60000 to the current time,
		 // but iSec above 2147483 overflows before the addition.
		 am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+(SECS*iSec), pendIntent);
		 
	 }
	
	
	private void CheckRegisterID()
	{
		SetRegisterID();
	}
	
	
	private void SetRegisterID()
	{
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String registerId = GCMRegistrar.getRegistrationId(this);
		
		// An empty id means the device is not yet registered. The result of register arrives later
		// through GCMIntentService.onRegistered.
		if (registerId.equals(""))
		{
		    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else
		{
		    Log.d(TAG, "# OnCreate RegisterID = "+ registerId);
		}
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The app scan runs again each time focus is gained or lost.
		CheckingAll();
	}

	public void ShowToastMsg(String strInfo)
	{

	    strAlarmMessage = strInfo;

        // The extra thread only posts to mAlarmHandler, which was created on the UI thread in
        // onCreate, so the Toast is made on the UI thread. The text is read from strAlarmMessage
        // when the post runs, so two quick calls can both show the later text.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                mAlarmHandler.post(new Runnable(){
                    @Override
                    public void run() {

                        Toast toast = Toast.makeText(CustomActivity.this, strAlarmMessage, Toast.LENGTH_SHORT);
                        if (toast != null)
                        {
                            toast.show();
                        }
                    }
                });
            }
        });

        t.start();
	}
	
	public void CheckAccount()
	{
		SetAccount();
	}
	
	private void SetAccount()
	{
		Log.d(TAG, "# CheckAccount = {");
		
		// Only the first account of type com.google sends the Unity message; if there is none,
		// nothing is sent.
		Account[] accounts = AccountManager.get(this).getAccounts(); 
		if (accounts != null && accounts.length > 0)
		{
			for(int i = 0 ; i < accounts.length ; i++)
			{
				Account account = accounts[i];
				
				if(account.type.equals("com.google"))
				{
					Log.d(TAG, "Account - name: " + account.name + ", type :" + account.type);
					UnityPlayer.UnitySendMessage("FacebookManager", "SetGoogleLogin", "Success!!!");
					break;
				}
			}
		}

	
		Log.d(TAG, "}");
	}

	
	public void PaymentWasabii(String UserID, String Price)
	{
		// The result comes back through onActivityResult under request code WASABII_ACTIVITY.
		Intent wasabiiActivityIntent  = new Intent(this, Billing.class);
		wasabiiActivityIntent.putExtra("UserID", UserID);
        wasabiiActivityIntent.putExtra("GameType", "45");
		wasabiiActivityIntent.putExtra("CashPoint", Price);
		startActivityForResult(wasabiiActivityIntent, WASABII_ACTIVITY);
	}
	
	private void CheckingAll()
	{
		
		Log.d(TAG, "######## : CheckingAll");
		// Clearing here keeps entries from an earlier scan out of this one.
		AppRunList.clear();
		AppCheck();
	}
	
	
	private void AppCheck()
	{
		if (AppInstallChecking())
		{
			// Only packages found installed are looked for among running processes, and the list
			// is emptied afterwards.
			AppRunChecking();
			AppRunList.clear();
		}
	}
	
	
	
	private void AppRunChecking()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();

		for (AppInfo appInfo : AppRunList) 
		{
			// Word entries match any process name containing the fragment, while other entries
			// need an exact name. Every match calls onDestroy.
			if (appInfo.word) 
			{
				for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appList) 
				{
					if (runningAppProcessInfo.processName.indexOf(appInfo.name) != -1) 
					{
						onDestroy();
					}
				}
			} 
			else 
			{
				for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appList) 
				{
					if (runningAppProcessInfo.processName.compareTo(appInfo.name) == 0) 
					{
						onDestroy();
					}
				}
			}
		}
	}
	
	
	private boolean AppInstallChecking()
	{
		boolean discovery = false;
		List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
		for (AppInfo appInfo : AppInstallList) {
			if (appInfo.word) {
				for (ApplicationInfo applicationInfo : appList) {
					// One fragment can match several apps, so the same AppInfo may be added more
					// than once.
					if (applicationInfo.packageName.indexOf(appInfo.name) != -1
							|| applicationInfo.processName.indexOf(appInfo.name) != -1) {
						discovery = true;
						AppRunList.add(appInfo);
					}
				}
			} else {
				// A non-null launch intent shows the exact package is installed and has a launcher
				// entry.
				Intent intent = getPackageManager().getLaunchIntentForPackage(appInfo.name);
				if (intent != null) {
					discovery = true;
					AppRunList.add(appInfo);
				}
			}
		}
		return discovery;
	}
	
	
	public class AppInfo {
		String name;
		boolean word;
		public AppInfo(String _Name, boolean _Word) {
			this.name = _Name;
			this.word = _Word;
		}
	}
	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		case WASABII_ACTIVITY:{
		    	// 253 sends completePayment and 254 sends cancelPayment. Every result code,
		    	// including any other value, then sends closePayment.
		    	switch(resultCode)
		    	{
                    case 253:
                        Log.d("wasabii", "ok");
                        UnityPlayer.UnitySendMessage("WasabiiIAPManager", "completePayment", "ok");
                        break;
                    case 254:
                        Log.d("wasabii", "cancel");
                        UnityPlayer.UnitySendMessage("WasabiiIAPManager", "cancelPayment" , "cancel");
                        break;
                    default:
                        break;
		    	}
                Log.d("wasabii", "close");
                UnityPlayer.UnitySendMessage("WasabiiIAPManager", "closePayment" , "close");
            }
            break;
		}
	}


    public void CopyBandUID(String StrUID)
    {
        strBandUId = StrUID;
        // Uses the same hand-off as ShowToastMsg: the clipboard is set on the UI thread with
        // whatever strBandUId holds when the post runs.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                mCopyHandler.post(new Runnable(){
                    @Override
                    public void run() {

                        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", strBandUId);
                        clipboardManager.setPrimaryClip(clip);
                    }
                });
            }
        });

        t.start();

    }

}
