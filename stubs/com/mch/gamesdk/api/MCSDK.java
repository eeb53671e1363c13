package com.mch.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mch.gamesdk.api.bean.info.AccountEventResult;
import com.mch.gamesdk.api.bean.info.Player;
import com.mch.gamesdk.api.bean.params.GameRoleParams;
import com.mch.gamesdk.api.listener.AccountCallBackListener;
import com.mch.gamesdk.api.listener.ExitCallBackListener;
import com.mch.gamesdk.api.listener.InitCallBackLister;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the account SDK, which is not served. init keeps both listeners and answers at once;
 * login makes a new player and fires account event 1000; logout fires 1006; exit has no dialog of
 * its own. Every other call only logs what it received (tag "MCSDK.api"), so that a run sees it.
 */
public class MCSDK {
    public static final int INIT_ERROR_NO_GAME_ID = -1;
    private static final String TAG = "MCSDK.api";
    private static MCSDK instance;
    private AccountCallBackListener accountCallBackListener;
    private InitCallBackLister initCallBackLister;

    public static synchronized MCSDK getInstance() {
        if (instance == null) {
            instance = new MCSDK();
        }
        return instance;
    }

    public void init(Activity activity, AccountCallBackListener accountListener, InitCallBackLister initListener) {
        accountCallBackListener = accountListener;
        initCallBackLister = initListener;
        if (GameInfoSetting.getInstance().getGameId().isEmpty()) {
            initListener.onFailure(INIT_ERROR_NO_GAME_ID, "no game_id in mcsdk_game.properties");
        } else {
            initListener.onSuccess();
        }
    }

    public AccountCallBackListener getAccountCallBackListener() {
        return accountCallBackListener;
    }

    public InitCallBackLister getInitCallBackLister() {
        return initCallBackLister;
    }

    public void login(Activity activity) {
        Player player = new Player(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        accountCallBackListener.onAccountEventCallBack(new AccountEventResult(1000, player));
    }

    public void logout(Activity activity) {
        accountCallBackListener.onAccountEventCallBack(new AccountEventResult(1006, null));
    }

    public void exit(Activity activity, ExitCallBackListener exitListener) {
        exitListener.onNotExitDialog();
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.d(TAG, "submitRoleInfo " + params);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + savedInstanceState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState " + outState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }
}
