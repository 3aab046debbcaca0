// Stand-in for the Unity engine's player (not served): an empty view, and messages to Unity
// written to the Android log under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        Log.i("Unity", gameObject + " " + method + " " + msg);
    }
}
