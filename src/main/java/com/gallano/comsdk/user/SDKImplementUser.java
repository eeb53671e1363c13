/*
 * Implements the AbUserPlatform interface on top of MCSDK, always passing
 * UnityPlayer.currentActivity. Host lifecycle calls go straight to MCSDK. Account events become
 * MCGClientUserCallback calls and store the player id and token in SDKDataManager, where getUserId
 * and getSessionId read them. initSDK only starts PermissionUtil's permission flow, while
 * MCSDK.init runs in onCreateWithBundle. Permission results go to both MCSDK and PermissionUtil,
 * and the PermissionUtil call is what advances the permission flow.
 */
package com.gallano.comsdk.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.mch.gamesdk.api.GameInfoSetting;
import com.mch.gamesdk.api.MCSDK;
import com.mch.gamesdk.api.bean.info.AccountEventResult;
import com.mch.gamesdk.api.bean.info.Player;
import com.mch.gamesdk.api.bean.params.GameRoleParams;
import com.mch.gamesdk.api.listener.AccountCallBackListener;
import com.mch.gamesdk.api.listener.ExitCallBackListener;
import com.mch.gamesdk.api.listener.InitCallBackLister;
import com.gallano.comsdk.JoinPlatform.AbUserPlatform;
import com.gallano.comsdk.JoinPlatform.MCGClientUserCallback;
import com.unity3d.player.UnityPlayer;

public class SDKImplementUser extends AbUserPlatform {
    private InitCallBackLister mSDKInitCallBackLister;
    /**
     * Given to PermissionUtil. When the permission flow ends it reports loginSuccessCallback to
     * the client without calling MCSDK login; onFailure only logs.
     */
    private InitCallBackLister mPermissionCheckCall;
    private AccountCallBackListener mSDKAccountCallBackListener;

    public SDKImplementUser() {
        mSDKInitCallBackLister = new InitCallBackLister() {
            @Override
            public void onSuccess() {
                MCGClientUserCallback.initSuccessCallback("initSuccess");
                Log.d("MCSDK", "SDK初始化成功");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String message = "初始化状态\n错误码:\n" + errorCode + "\n错误信息:\n" + errorMessage;
                Log.d("MCSDK", message);
                MCGClientUserCallback.initFailCallback(message);
            }
        };
        mPermissionCheckCall = new InitCallBackLister() {
            @Override
            public void onSuccess() {
                MCGClientUserCallback.loginSuccessCallback("登陆成功");
                Log.d("mPermissionCheckCall", "权限请求完毕-- 开始登录");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Log.d("mPermissionCheckCall", "权限请求失败--");
            }
        };


        mSDKAccountCallBackListener = new AccountCallBackListener() {
            @Override
            public void onAccountEventCallBack(AccountEventResult accountEventResult) {

                Player player = accountEventResult.getPlayerInfo();
                // Going by the log texts, 1000–1002 are login success, failure and cancel,
                // 1003–1005 are the same for account switching, and 1006–1008 for logout. Cancels
                // and switch failure only log, with no client callback.
                switch (accountEventResult.getEventType()) {
                    case 1000:   //登陆事件，成功或取消或失败，先判断成功
                        // These values feed getUserId and getSessionId; no event here clears them,
                        // logout included.
                        SDKDataManager.SdkPlayerId = player.getPlayerId();
                        SDKDataManager.SdkToken = player.getToken();
                        MCGClientUserCallback.loginSuccessCallback("登陆成功");
                        Log.d("MCSDK", "Login success, playerInfo: " + player.toString());
                        break;
                    case 1003:  //切换帐号事件
                        SDKDataManager.SdkPlayerId = player.getPlayerId();
                        SDKDataManager.SdkToken = player.getToken();
                        MCGClientUserCallback.accountSwitchSuccessCallback("切换账号成功");
                        Log.d("MCSDK", "switch account success, playerInfo: " + player.toString());
                        break;
                    case 1006:  //登出事件
                        MCGClientUserCallback.logoutSuccessCallback("注销账号成功");
                        Log.d("MCSDK", "logout success.");
                        break;
                    case 1001:
                        Log.d("MCSDK", "Login failure.");
                        MCGClientUserCallback.loginFailCallback("登录失败");
                        break;
                    case 1004:
                        Log.d("MCSDK", "switch account failure.");
                        break;
                    case 1007:
                        MCGClientUserCallback.logoutFailCallback("注销账号失败");
                        Log.d("MCSDK", "logout failure.");
                        break;
                    case 1002:
                        Log.d("MCSDK", "Login cancel.");
                        break;
                    case 1005:
                        Log.d("MCSDK", "switch account cancel.");
                        break;
                    case 1008:
                        Log.d("MCSDK", "logout cancel.");
                        break;
                }
            }
        };
    }

    @Override
    public void initSDK() {
        PermissionUtil.showPermissions(mPermissionCheckCall);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateWithBundle(Bundle savedInstanceState) {
        super.onCreateWithBundle(savedInstanceState);
        // Registers the account and init listeners before onCreate is forwarded with the same
        // bundle.
        MCSDK.getInstance().init(UnityPlayer.currentActivity, mSDKAccountCallBackListener, mSDKInitCallBackLister);
        MCSDK.getInstance().onCreate(UnityPlayer.currentActivity, savedInstanceState);

    }

    @Override
    public void login() {
        MCSDK.getInstance().login(UnityPlayer.currentActivity);
    }

    @Override
    public void login(JSONObject jsonObject) {
        // The JSON argument is ignored; it behaves the same as login().
        MCSDK.getInstance().login(UnityPlayer.currentActivity);
    }

    @Override
    public boolean isLogined() {
        // Returns false whatever the real login state is.
        return false;
    }

    @Override
    public String getGameChannelId() {
        return GameInfoSetting.getInstance().getGameChannelId();
    }

    @Override
    public String getSessionId() {
        // Joins game id, token and a release flag with "|". Example: id "g1", token "t", release
        // build gives "g1|t|1". Before any login the token is null, so string concatenation yields
        // "g1|null|0".
        String releaseFlag = (GameInfoSetting.getInstance().isRelease() == true ? "1" : "0");
        return GameInfoSetting.getInstance().getGameId() + "|" +  SDKDataManager.SdkToken + "|" + releaseFlag;
    }

    @Override
    public String getUserId() {
        return SDKDataManager.SdkPlayerId;
    }

    @Override
    public String getGameId() {
        return GameInfoSetting.getInstance().getGameId();
    }

    @Override
    public void logout() {
        MCSDK.getInstance().logout(UnityPlayer.currentActivity);
    }

    @Override
    public void exit() {
        MCSDK.getInstance().exit(UnityPlayer.currentActivity, new ExitCallBackListener() {
            @Override
            public void onExitDialogSuccess() {
                // The SDK's own exit dialog was confirmed, so the activity finishes.
                Log.d("MCSDK", "sdk exit");
                UnityPlayer.currentActivity.finish();
            }

            @Override
            public void onExitDialogCancel() {
                Log.d("MCSDK", "sdk exit cancel");
            }

            @Override
            public void onNotExitDialog() {
                // The SDK shows no dialog of its own, so a local confirmation is shown. Exit
                // finishes the activity and Cancel does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle("退出游戏");
                builder.setMessage("模拟游戏内置的退出框");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.currentActivity.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }
    @Override
    public void accountSwitch() {
        // Only logs out; a later switch event (1003) from the SDK carries the new account.
        logout();
    }

    @Override
    public void SubmitData(JSONObject jsonObject) {
        upLoadUserData(jsonObject);
    }

    private void upLoadUserData(JSONObject userData) {
        String roleType;
        // Maps Data_Type to the role type strings "0"–"3". Any other type returns without
        // submitting anything.
        switch (userData.get("Data_Type").toString()){
            case "Create_Role":
                roleType = "0";
                break;
            case "Role_Level_Up":
                roleType = "1";
                break;
            case "Enter_Server":
                roleType = "2";
                break;
            case "Choose_Server":
                roleType = "3";
                break;
            default:
                return;
        }
        GameRoleParams params = new GameRoleParams(roleType);
        // Each key read with get(...).toString() must be present, or a NullPointerException ends
        // the call before anything is submitted. Role_Power alone is optional and defaults to "0".
        params.setRoleId(userData.get("Role_Id").toString());
        params.setRoleName(userData.get("Role_Name").toString());
        params.setRoleLevel(userData.get("Role_Level").toString());
        params.setRoleGender("");
        params.setRolePower(userData.containsKey("Role_Power") ? userData.getString("Role_Power") : "0");
        params.setSavedBalance(userData.get("Role_Balance").toString());
        params.setVipLevel(userData.get("VIP_Level").toString());
        params.setPartyName(userData.get("Family_Name").toString());
        params.setPartyId("");
        params.setPartyRoleId("");
        params.setPartyRoleName("");
        params.setProfessionId("");
        params.setProfessionName("");
        params.setFriendList("无");
        params.setRoleCreateTime(userData.get("Role_CreateTime").toString());
        params.setRoleLevelTime(userData.get("Role_UpLv_Time").toString());
        params.setServerId(userData.get("Server_Id").toString());
        params.setServerName(userData.get("Server_Name").toString());
        // Curr_Time is sent as the ext field.
        params.setExt(userData.get("Curr_Time").toString());
        MCSDK.getInstance().submitRoleInfo(UnityPlayer.currentActivity, params);
    }


    /**
     * pause, showToolBar and hideToolbar do nothing for this SDK.
     */
    @Override
    public void pause() {

    }

    @Override
    public void showToolBar() {

    }

    @Override
    public void hideToolbar() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MCSDK.getInstance().onActivityResult(UnityPlayer.currentActivity,requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        MCSDK.getInstance().onDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MCSDK.getInstance().onNewIntent(UnityPlayer.currentActivity, intent);
    }

    @Override
    public void onPause() {
        MCSDK.getInstance().onPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        MCSDK.getInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop() {
        MCSDK.getInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onStart() {
        MCSDK.getInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onRestart() {
        MCSDK.getInstance().onRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MCSDK.getInstance().onWindowFocusChanged(UnityPlayer.currentActivity, hasFocus);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MCSDK gets the result first, then PermissionUtil. PermissionUtil acts only on its own
        // request code, which advances its queue.
        MCSDK.getInstance().onRequestPermissionsResult(UnityPlayer.currentActivity,requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MCSDK.getInstance().onSaveInstanceState(UnityPlayer.currentActivity, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MCSDK.getInstance().onConfigurationChanged(UnityPlayer.currentActivity, newConfig);
    }


    @Override
    public String extFunc(String funcName, JSONObject param) {
        // shieldUserPrivateProtocolAutoPopup returns "1" once the agreement has been accepted and
        // "0" before. getIsVoiceLock may also start a permission prompt. Unknown names return an
        // empty string.
        switch (funcName)
        {
            case "shieldUserPrivateProtocolAutoPopup":
            {
                return GameInfoSetting.getInstance().isHadAcceptAgreement() ? "1":"0";
            }
            case "getIsVoiceLock":
                return PermissionUtil.getIsVoiceLock();

            default:
                break;
        }
        return  "";

    }

}
