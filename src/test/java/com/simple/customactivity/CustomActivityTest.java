/*
 * Robolectric tests that drive CustomActivity the way its host would, through Host's helpers. They
 * launch it, hand GCM intents to the service, fire alarms and feed back activity results. Then
 * they check the started services, alarms, notifications, toasts, clipboard and the messages read
 * back from the log as sent to the game. Every test starts on a device that has the GCM service
 * app installed. Host.sent() returns the messages in the order they were logged, so each expected
 * list follows the order of the calls.
 */
package com.simple.customactivity;

import static com.simple.customactivity.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.phonebilling.Billing;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    @Before
    public void deviceWithGcm() {
        // Installed without a launcher activity; GCMRegistrar.checkDevice looks only for the
        // package record.
        install("com.google.android.gsf", false);
    }

    @Test
    public void launchSendsRegisterRequest() {
        launch();
        // GCMRegistrar.register sends REGISTER through startService, so it shows up as the next
        // started service on the application's shadow.
        Intent register = shadowOf(app()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
    }

    @Test
    public void registrationReachesGameAndNextLaunchKeepsIt() {
        // The stub base service stores id-1 in the "gcm" preferences before it calls onRegistered,
        // which must pass the id on to GCMManager.
        gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id-1"));
        assertEquals(Arrays.asList("GCMManager Registeration id-1"), sent());
        launch();
        // With an id already stored, a second launch starts no REGISTER service at all.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void listedAppInstalledAndRunningEndsGame() {
        install("com.cih.gamecih", true);
        run("com.cih.gamecih");
        // The Unity activity stub calls finish inside onDestroy, so a game that was ended shows as
        // isFinishing.
        assertTrue(launch().isFinishing());
    }

    @Test
    public void cheatScanOnFocusFindsWordInRunningApp() {
        // Installed with a launcher but not running, so it must not end the game at launch.
        install("org.aqua.gg", true);
        CustomActivity activity = launch();
        assertFalse(activity.isFinishing());
        // This package has no launcher activity and only starts running after launch, so only the
        // scan on regained focus can end the game.
        install("net.free.gamekiller.pro", false);
        run("net.free.gamekiller.pro");
        activity.onWindowFocusChanged(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmPostsNotificationWhenItFires() {
        long now = System.currentTimeMillis();
        launch().Alarm(60, "Title", "Content", 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Checked to within a second: 60 seconds gives now + 60000 ms.
        assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
        CustomActivity.listId.clear(); // the process died: the static queue is lost, the alarm is not
        CustomActivity.listTitle.clear();
        CustomActivity.listContext.clear();
        // With the static lists emptied, the posted text can only come from what the alarm itself
        // carries.
        fireNextAlarm();
        assertEquals("Title/Content", shown(7));
        // FLAG_AUTO_CANCEL makes a tap on the notification remove it.
        assertTrue((notification(7).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void eachAlarmPostsItsOwnTextWhateverTheQueueOrder() {
        CustomActivity activity = launch();
        // The later alarm (120 s, id 2) is set first and the sooner one (60 s, id 1) second, so
        // the queue order and the firing order differ.
        activity.Alarm(120, "Later", "b", 2);
        activity.Alarm(60, "Sooner", "a", 1);
        fireNextAlarm();
        assertEquals("Sooner/a", shown(1));
        // Firing id 1 must not also post id 2.
        assertNull(notification(2));
        fireNextAlarm();
        assertEquals("Later/b", shown(2));
    }

    @Test
    public void cancelNotificationUnschedulesEveryAlarm() {
        CustomActivity activity = launch();
        activity.Alarm(60, "Title", "Content", 3);
        // Two alarms, ids 3 and 0; cancelling must leave none scheduled.
        activity.Alarm(90, "Title", "Content", 0);
        activity.cancelNotification();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void pushMessagePostsNotification() {
        // Both spellings of the extras are accepted, contentTitle/message and Title/Message, and
        // both post under id 0, so the second notification replaces the first.
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("contentTitle", "News").putExtra("message", "Hello"));
        assertEquals("News/Hello", shown(0));
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Title", "Old").putExtra("Message", "Hi"));
        assertEquals("Old/Hi", shown(0));
    }

    @Test
    public void showToastMsg() {
        launch().ShowToastMsg("Saved");
        // The toast is posted from another thread, so the test waits for it to appear.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkAccountTellsGameOfGoogleAccountOnly() {
        CustomActivity activity = launch();
        AccountManager accounts = AccountManager.get(app());
        // An account whose type is not com.google sends nothing to the game.
        shadowOf(accounts).addAccount(new Account("me", "com.other"));
        activity.CheckAccount();
        assertTrue(sent().isEmpty());
        shadowOf(accounts).addAccount(new Account("me@gmail.com", "com.google"));
        activity.CheckAccount();
        assertEquals(Arrays.asList("FacebookManager SetGoogleLogin Success!!!"), sent());
    }

    @Test
    public void paymentStartsBillingAndHandsBackItsUnpaidAnswer() {
        CustomActivity activity = launch();
        // pay passes user-1 and 300 and returns the Billing intent; GameType 45 is filled in by
        // the activity itself.
        Intent request = pay(activity);
        assertEquals(Billing.class.getName(), request.getComponent().getClassName());
        assertEquals("user-1", request.getStringExtra("UserID"));
        assertEquals("45", request.getStringExtra("GameType"));
        assertEquals("300", request.getStringExtra("CashPoint"));
        Billing billing = Robolectric.buildActivity(Billing.class, request).create().get();
        // The Billing stub sets result 254 in onCreate, and that code is handed back, giving
        // cancelPayment and then closePayment.
        shadowOf(activity).receiveResult(request, shadowOf(billing).getResultCode(), null);
        assertEquals(Arrays.asList("WasabiiIAPManager cancelPayment cancel", "WasabiiIAPManager closePayment close"), sent());
    }

    @Test
    public void paymentPaidOrOtherAnswer() {
        CustomActivity activity = launch();
        // 253 gives completePayment then closePayment; any other code, here 1, gives closePayment
        // only.
        shadowOf(activity).receiveResult(pay(activity), 253, null);
        shadowOf(activity).receiveResult(pay(activity), 1, null);
        assertEquals(Arrays.asList("WasabiiIAPManager completePayment ok", "WasabiiIAPManager closePayment close",
                "WasabiiIAPManager closePayment close"), sent());
    }

    @Test
    public void copyBandUID() {
        launch().CopyBandUID("band-42");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set off the main thread, so the test waits until a primary clip exists.
        await(clipboard::hasPrimaryClip);
        assertEquals("band-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
