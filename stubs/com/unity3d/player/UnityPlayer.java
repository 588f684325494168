// Plain stand-in for the Unity engine's message to a game script: it logs, under tag "Unity",
// what reached the game (object, method, value).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity calls the named object's method; this stub only logs.
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
