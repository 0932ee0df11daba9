// Stand-in for the Unity engine's player class: holds the game's activity and logs each
// message a plug-in sends to a Unity object (tag "Unity").
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
