/*
 * Declares the one object through which the game drives accounts and hears of Activity events.
 * GameActivity builds it in onCreate, keeps it in a static field for the game to call, and
 * forwards each lifecycle, result, permission and configuration callback to the matching method.
 * The tests read the outcomes of init, login, switch and logout as MCGClientUserCallback messages,
 * not as return values.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * The game's platform interface: the account calls that the game's scripts make, and the Activity
 * callbacks that the game's activity forwards.
 */
public abstract class AbUserPlatform {
    public abstract void initSDK();

    public abstract void onCreate();

    /**
     * The only member with a body, an empty one. GameActivity calls this one, not the no-argument
     * onCreate, and passes the saved state, which is null on a first launch.
     */
    public void onCreateWithBundle(Bundle savedInstanceState) {
    }

    public abstract void login();

    public abstract void login(JSONObject jsonObject);

    public abstract boolean isLogined();

    public abstract String getGameChannelId();

    public abstract String getSessionId();

    public abstract String getUserId();

    public abstract String getGameId();

    public abstract void logout();

    public abstract void exit();

    public abstract void accountSwitch();

    public abstract void SubmitData(JSONObject jsonObject);

    public abstract void pause();

    public abstract void showToolBar();

    public abstract void hideToolbar();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract String extFunc(String funcName, JSONObject param);
}
