/*
 * Static helpers that play the device and the outside services for the tests under Robolectric.
 * They install and run apps, launch CustomActivity, deliver GCM intents, fire alarms, read back
 * notifications, start a payment and recover the game's messages from the log. Each helper that
 * hands work to Android idles the main looper afterwards, so receivers and posted work have run
 * before the caller asserts.
 */
package com.simple.customactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alterix.facebook.sports_taiwan.GCMIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's part under Robolectric: the device, the GCM server and the engine's launch. */
final class Host {

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static CustomActivity launch() {
        // setup drives create, start, resume and visible, so the activity's launch work has
        // already run on return.
        return Robolectric.buildActivity(CustomActivity.class).setup().get();
    }

    /** Installs an app on the device, with a launcher activity or none. */
    static void install(String name, boolean launcher) {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages.installPackage(info);
        if (launcher) {
            // The activity name is built as name + ".Main" and given a MAIN/LAUNCHER filter, so a
            // query for launcher activities finds the package.
            ComponentName main = new ComponentName(name, name + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addActivityIfNotPresent(main);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    static void run(String process) {
        // Replaces the whole running list with this single process (pid 100), so a process set by
        // an earlier run() call is dropped.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(process, 100, new String[] {process})));
    }

    /** Hands an intent from the GCM server to the manifest's GCM service. */
    static void gcm(Intent intent) {
        // Builds the service around the intent and runs its handler directly on the calling
        // thread; the base service routes the intent by its action.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        // Lets anything the handler posted to the main thread run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next scheduled alarm through AlarmManager to the manifest's receiver. */
    static void fireNextAlarm() {
        // Fires the alarm at once instead of waiting for its trigger time, then idles so the
        // receiver runs.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(int id) {
        // Null when nothing was posted under that id.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A posted notification's title and text, as "title/text". */
    static String shown(int id) {
        Notification notification = notification(id);
        // Throws NullPointerException when nothing was posted under the id, because extras is read
        // from null.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "/"
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static Intent pay(CustomActivity activity) {
        activity.PaymentWasabii("user-1", "300");
        // Takes the next started activity as the Billing request; gives null if PaymentWasabii
        // started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The messages that reached the game ("object method value"), as the Unity stand-in logs them. */
    static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only Unity-tag entries that carry the stub's prefix count, and the prefix is cut
            // off: "UnitySendMessage GCMManager Registeration id-1" gives "GCMManager
            // Registeration id-1".
            if (item.msg.startsWith("UnitySendMessage ")) {
                messages.add(item.msg.substring("UnitySendMessage ".length()));
            }
        }
        // The log builds up over the whole test, so this returns every message sent so far, oldest
        // first.
        return messages;
    }

    /** Runs the paused main looper until the plug-in's own thread has posted its work, bounded. */
    static void await(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about five seconds, checking the condition before each
        // sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
