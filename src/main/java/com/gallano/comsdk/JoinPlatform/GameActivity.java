/*
 * Wires the platform into the Activity lifecycle. onCreate replaces the static platform with a new
 * SDKImplementUser and hands it the saved state; every later override calls the framework first,
 * then the platform with the same arguments. The platform is built after super.onCreate, so it is
 * null during that call and for any code that reads it before the first onCreate.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gallano.comsdk.user.SDKImplementUser;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: creates the platform, keeps it where the game's scripts reach it, and
 * forwards each Activity callback to it.
 */
public class GameActivity extends UnityPlayerActivity {
    /**
     * Static, so the game reaches it without an Activity reference; each new GameActivity
     * overwrites it with the platform of its own onCreate.
     */
    public static AbUserPlatform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKImplementUser is the only implementation built here, so changing platforms means
        // changing this line.
        platform = new SDKImplementUser();
        platform.onCreateWithBundle(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart when a stopped activity returns, so the platform
        // sees onRestart then onStart, the order the lifecycle test expects.
        platform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platform.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platform.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        platform.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
