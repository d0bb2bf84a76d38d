package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: the messages the Java side sends to the game's
 * scripts are printed and kept in {@link #messages} for the host, instead of reaching a scene.
 */
public class UnityPlayer {

    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = "UnitySendMessage " + gameObject + " " + method + " " + arg;
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println(message);
    }
}
