package com.gallano.comsdk.user;

/**
 * The logged-in player's id and token, kept from the SDK's login and switch events; null until a
 * login.
 */
public class SDKDataManager {
    public static String SdkPlayerId;
    public static String SdkToken;
}
