/*
 * Walks one player through the account flow in a single run, in an order each step needs. The
 * platform exists only after setup, and login must come before the user and session queries. The
 * agreement flag flips between the two shieldUserPrivateProtocolAutoPopup queries, and exit comes
 * last because confirming it finishes the activity.
 */
package com.gallano.comsdk.JoinPlatform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.user.PermissionUtil;
import com.mch.gamesdk.api.GameInfoSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: does the game's part, since Unity, the host, is not here. It launches the game's
 * activity, makes the game's calls on the platform and prints what the game receives ("Unity"
 * lines) and what reaches the SDK stand-in ("MCSDK.api" lines). Run: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void playTheGame() {
        // Sends Android log output to standard output, so the printed lines and the logged
        // callback lines appear together in run order.
        ShadowLog.stream = System.out;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AbUserPlatform platform = GameActivity.platform;

        platform.initSDK();
        // With the tests' settings this prints 10024|null|0: the game id, a null token before any
        // login, then 0.
        System.out.println("getSessionId before login = " + platform.getSessionId());
        platform.login();
        System.out.println("getUserId = " + platform.getUserId());
        System.out.println("getSessionId = " + platform.getSessionId());
        System.out.println("getGameId = " + platform.getGameId() + ", getGameChannelId = " + platform.getGameChannelId()
                + ", isLogined = " + platform.isLogined());

        JSONObject role = new JSONObject();
        // Enter_Server becomes role type 2; without Role_Power the report carries rolePower 0, as
        // SDKImplementUserTest checks.
        role.put("Data_Type", "Enter_Server");
        role.put("Role_Id", "9001");
        role.put("Role_Name", "Aria");
        role.put("Role_Level", "12");
        role.put("Role_Balance", "350");
        role.put("VIP_Level", "2");
        role.put("Family_Name", "Lions");
        role.put("Role_CreateTime", "1765900000");
        role.put("Role_UpLv_Time", "1765990000");
        role.put("Server_Id", "7");
        role.put("Server_Name", "S7");
        role.put("Curr_Time", "1766000000");
        platform.SubmitData(role);

        System.out.println("extFunc shieldUserPrivateProtocolAutoPopup = " + platform.extFunc("shieldUserPrivateProtocolAutoPopup", null));
        GameInfoSetting.getInstance().setHadAcceptAgreement(true);
        System.out.println("extFunc shieldUserPrivateProtocolAutoPopup after accepting = " + platform.extFunc("shieldUserPrivateProtocolAutoPopup", null));
        // Prints lock, since initSDK asked for the microphone and no grant followed.
        System.out.println("extFunc getIsVoiceLock = " + platform.extFunc("getIsVoiceLock", null));
        System.out.println("getIsCameraLock = \"" + PermissionUtil.getIsCameraLock() + "\", isAlertWindowOpen = "
                + PermissionUtil.isAlertWindowOpen());

        System.out.println("accountSwitch:");
        platform.accountSwitch();
        System.out.println("logout:");
        platform.logout();
        platform.exit();
        // MCSDK.exit calls onNotExitDialog, so the dialog found here is the one the platform shows
        // itself.
        AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog showing = " + exitDialog.isShowing());
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main looper, so that isFinishing below sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity finishing after 退出 = " + activity.isFinishing());
    }
}
