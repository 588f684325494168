/*
 * Plays one whole session against CustomActivity in a single Robolectric test and prints what each
 * step gives back instead of asserting it. The steps cover GCM registration and a push message, an
 * alarm fired through to its notification, a toast, a clipboard copy, the Google account check and
 * an unpaid payment. All steps share one application state, so their order matters. The GCM
 * service app is installed and a Google account added before launch. The messages to the game are
 * printed last, in the order Host.sent() reads them from the log.
 */
package com.simple.customactivity;

import static com.simple.customactivity.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.phonebilling.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the host's part once (device, GCM server, the game's scripts) on the plug-in's own
 * classes and prints what came back. Run by README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        install("com.google.android.gsf", false);
        shadowOf(AccountManager.get(app())).addAccount(new Account("player@gmail.com", "com.google"));
        CustomActivity game = launch();
        // Throws NullPointerException if launch started no service, because getNextStartedService
        // then gives null.
        System.out.println("REGISTER request, sender: " + shadowOf(app()).getNextStartedService().getStringExtra("sender"));

        gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-123"));
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("contentTitle", "Event").putExtra("message", "Double gold today"));
        System.out.println("notification 0: " + shown(0));

        // 10 seconds with id 5; fireNextAlarm fires it at once without waiting for the trigger
        // time.
        game.Alarm(10, "Stamina full", "Come back and play", 5);
        fireNextAlarm();
        System.out.println("notification 5: " + shown(5));

        game.ShowToastMsg("Welcome back");
        await(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        game.CopyBandUID("band-777");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        await(clipboard::hasPrimaryClip);
        System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());

        // Its message to the game shows up only in the final loop over sent().
        game.CheckAccount();

        Intent request = pay(game);
        System.out.println("Billing request: UserID=" + request.getStringExtra("UserID") + " GameType="
                + request.getStringExtra("GameType") + " CashPoint=" + request.getStringExtra("CashPoint"));
        Billing billing = Robolectric.buildActivity(Billing.class, request).create().get();
        // The Billing stub answers 254, so cancelPayment and closePayment are among the printed
        // messages.
        shadowOf(game).receiveResult(request, shadowOf(billing).getResultCode(), null);

        for (String message : sent()) {
            System.out.println("to the game: " + message);
        }
    }
}
