/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. UnitySendMessage, the way
 * Android answers the game, only logs each message under the tag TAG, so that the start and the
 * tests can see what the game would have received.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, object + "." + method + ": " + message);
    }
}
