/*
 * Forwards account results to the game. Each static method passes its message unchanged to
 * UnitySendMessage, aimed at GAME_OBJECT and named after itself, so the game needs an object of
 * that name whose methods have the same names and take one string.
 */
package com.gallano.comsdk.JoinPlatform;

import com.unity3d.player.UnityPlayer;

/**
 * Hands each account result to the game: a UnitySendMessage to one game object, with the method
 * named after the callback.
 */
public class MCGClientUserCallback {
    /**
     * Must match the name of the receiving game object; the tests match on the same text, written
     * out rather than read from this constant.
     */
    public static final String GAME_OBJECT = "MCGClientUserCallback";

    public static void initSuccessCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "initSuccessCallback", message);
    }

    public static void initFailCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "initFailCallback", message);
    }

    public static void loginSuccessCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "loginSuccessCallback", message);
    }

    public static void loginFailCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "loginFailCallback", message);
    }

    public static void accountSwitchSuccessCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "accountSwitchSuccessCallback", message);
    }

    public static void logoutSuccessCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "logoutSuccessCallback", message);
    }

    public static void logoutFailCallback(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "logoutFailCallback", message);
    }
}
