// Plain stand-in for the Unity engine's activity (the engine itself is not rebuilt here).
// When the plug-in calls onDestroy(), the engine ends the game: here the activity finishes.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unity's activity destroys its player here; this stub only finishes.
        finish();
    }
}
