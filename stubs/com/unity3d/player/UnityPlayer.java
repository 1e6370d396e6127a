// Stand-in for the Unity engine, which is not rebuilt here: the host sets currentActivity before it
// calls into the plug-in.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
