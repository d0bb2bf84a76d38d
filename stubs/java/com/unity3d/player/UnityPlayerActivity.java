package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity with no engine view.
 */
public class UnityPlayerActivity extends Activity {
}
