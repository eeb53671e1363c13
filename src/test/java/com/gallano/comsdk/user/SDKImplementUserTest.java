/*
 * Checks SDKImplementUser through the path the game uses: a fresh GameActivity per test, calls on
 * GameActivity.platform, and account events fired into the listener the platform registered with
 * MCSDK. Results are read back from Robolectric's log: lines tagged Unity for what the game
 * receives and MCSDK.api for what reached the SDK. Platform, SDK and permission state are static,
 * so launch resets them before each build. Order inside a test often matters, for example a login
 * or initSDK before the queries that depend on it.
 */
package com.gallano.comsdk.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.JoinPlatform.AbUserPlatform;
import com.gallano.comsdk.JoinPlatform.GameActivity;
import com.mch.gamesdk.api.GameInfoSetting;
import com.mch.gamesdk.api.MCSDK;
import com.mch.gamesdk.api.bean.info.AccountEventResult;
import com.mch.gamesdk.api.bean.info.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test launches the game's activity, then makes the game's calls to its platform. */
@RunWith(RobolectricTestRunner.class)
public class SDKImplementUserTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private AbUserPlatform platform;

    @Before
    public void launch() {
        // These statics persist across tests, so without this reset a previous test's permission
        // queue, stored player or accepted agreement would change the results; the reset must come
        // before the activity is built.
        PermissionUtil.context = null;
        PermissionUtil.actCheckPermissions.clear();
        PermissionUtil.curCheckPermission = "";
        PermissionUtil.isStartCheck = false;
        PermissionUtil.isFinish = false;
        SDKDataManager.SdkPlayerId = null;
        SDKDataManager.SdkToken = null;
        GameInfoSetting.getInstance().setHadAcceptAgreement(false);
        // Clears earlier lines, so received and sdkCalls see only this test's output, including
        // the initSuccess that onCreate sends during setup.
        ShadowLog.clear();
        // setup runs create, start and resume, so the platform is built and MCSDK.init has stored
        // its listeners before any test body runs.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        platform = GameActivity.platform;
    }

    /** What the game received through one MCGClientUserCallback method. */
    private static List<String> received(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // For method loginSuccessCallback, a line such as
            // MCGClientUserCallback.loginSuccessCallback: 登陆成功 yields 登陆成功; lines for other
            // methods are skipped.
            String prefix = "MCGClientUserCallback." + method + ": ";
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** The calls that reached the SDK stand-in. */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MCSDK.api")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static void accountEvent(int type, Player player) {
        // Fires an account event straight into the listener the platform passed to MCSDK.init;
        // this relies on setup having run that init.
        MCSDK.getInstance().getAccountCallBackListener().onAccountEventCallBack(new AccountEventResult(type, player));
    }

    /** Events that are only logged: the game receives nothing. */
    private static void assertOnlyLogged(int... types) {
        // Counts Unity lines before and after, so any message sent to the game fails the check.
        // The player is null, so these event types must not read it.
        int sent = ShadowLog.getLogsForTag("Unity").size();
        for (int type : types) {
            accountEvent(type, null);
        }
        assertEquals(sent, ShadowLog.getLogsForTag("Unity").size());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setRationale(boolean show) {
        // Sets whether Android reports that a rationale should be shown for the microphone, which
        // decides whether a denial counts as permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, show);
    }

    @Test
    public void startSendsInitResultToTheGame() {
        // Exactly one initSuccess, from the onCreate during setup; onCreate null shows that the
        // SDK got the null bundle of a first launch.
        assertEquals(Arrays.asList("initSuccess"), received("initSuccessCallback"));
        assertTrue(sdkCalls().contains("onCreate null"));

        // Simulates an init failure through the stored listener; the game gets the code and the
        // text, each on its own line between fixed labels.
        MCSDK.getInstance().getInitCallBackLister().onFailure(7, "bad key");
        assertEquals(Arrays.asList("初始化状态\n错误码:\n7\n错误信息:\nbad key"), received("initFailCallback"));
    }

    @Test
    public void initSdkRunsThePermissionCheck() {
        platform.initSDK();
        // initSDK alone leads to a login success message, and the microphone stays locked since
        // nothing granted it.
        assertEquals(Arrays.asList("登陆成功"), received("loginSuccessCallback"));
        assertEquals("lock", platform.extFunc("getIsVoiceLock", null));
    }

    @Test
    public void loginStoresThePlayerAndTellsTheGame() {
        platform.login();
        // The session id is the game id, the token and 0 joined by pipes. split takes a regex, so
        // the pipe is escaped, and index 1 is the token.
        String token = platform.getSessionId().split("\\|")[1];
        assertNotNull(platform.getUserId());
        assertEquals(token, SDKDataManager.SdkToken);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("MCSDK");
        // The last line logged under tag MCSDK must name the same player id and token that the
        // platform now returns.
        assertTrue(logged.get(logged.size() - 1).msg.contains("playerId=" + platform.getUserId() + ", token=" + token));
        // Login with a JSON argument behaves like plain login, hence two success messages.
        platform.login(new JSONObject());
        assertEquals(Arrays.asList("登陆成功", "登陆成功"), received("loginSuccessCallback"));

        // Event 1001 is a login failure; event 1002 never reaches the game.
        accountEvent(1001, null);
        assertEquals(Arrays.asList("登录失败"), received("loginFailCallback"));
        assertOnlyLogged(1002);
    }

    @Test
    public void accountSwitchGoesThroughLogoutAndStoresTheNewPlayer() {
        // A switch first goes through logout, event 1006, so the game hears a logout success
        // rather than a switch.
        platform.accountSwitch();
        assertEquals(Arrays.asList("注销账号成功"), received("logoutSuccessCallback"));

        // Event 1003 carries the new player, which replaces the stored id and token that getUserId
        // and getSessionId return.
        accountEvent(1003, new Player("p2", "t2"));
        assertEquals(Arrays.asList("切换账号成功"), received("accountSwitchSuccessCallback"));
        assertEquals("p2", platform.getUserId());
        assertEquals("10024|t2|0", platform.getSessionId());
        assertOnlyLogged(1004, 1005);
    }

    @Test
    public void logoutTellsTheGame() {
        platform.logout();
        assertEquals(Arrays.asList("注销账号成功"), received("logoutSuccessCallback"));

        // Event 1007 is a logout failure; event 1008 is only logged.
        accountEvent(1007, null);
        assertEquals(Arrays.asList("注销账号失败"), received("logoutFailCallback"));
        assertOnlyLogged(1008);
    }

    @Test
    public void sessionInfoComesFromTheSettingsBeforeAnyLogin() {
        // Before any login the token part reads null; 10024 and 1 come from mcsdk_game.properties
        // on the class path.
        assertEquals("10024|null|0", platform.getSessionId());
        assertEquals("10024", platform.getGameId());
        assertEquals("1", platform.getGameChannelId());
        assertFalse(platform.isLogined());
    }

    @Test
    public void submitDataMapsTheDataTypeToTheRoleType() {
        JSONObject role = new JSONObject();
        role.put("Role_Id", "9001");
        role.put("Role_Name", "Aria");
        role.put("Role_Level", "12");
        role.put("Role_Balance", "350");
        role.put("VIP_Level", "2");
        role.put("Family_Name", "Lions");
        role.put("Role_CreateTime", "100");
        role.put("Role_UpLv_Time", "200");
        role.put("Server_Id", "7");
        role.put("Server_Name", "S7");
        role.put("Curr_Time", "300");
        // Submitted in this order, each report's role type equals its index: Create_Role 0,
        // Role_Level_Up 1, Enter_Server 2, Choose_Server 3.
        String[] types = {"Create_Role", "Role_Level_Up", "Enter_Server", "Choose_Server"};
        for (String type : types) {
            role.put("Data_Type", type);
            platform.SubmitData(role);
        }
        // Data_Type is still Choose_Server, so this fifth report has role type 3 but rolePower 88
        // instead of the default 0.
        role.put("Role_Power", "88");
        platform.SubmitData(role);
        // Log_Out produces no submitRoleInfo call, which is why five reports are expected, not
        // six.
        role.put("Data_Type", "Log_Out");
        platform.SubmitData(role);

        List<String> submitted = new ArrayList<>();
        for (String call : sdkCalls()) {
            if (call.startsWith("submitRoleInfo ")) {
                submitted.add(call);
            }
        }
        assertEquals(5, submitted.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(submitted.get(i).startsWith("submitRoleInfo GameRoleParams{roleType=" + i + ", "));
            assertTrue(submitted.get(i).contains("rolePower=0,"));
        }
        // Fields the JSON lacks are sent as empty strings, friendList as 无, and Curr_Time goes
        // into ext.
        assertEquals("submitRoleInfo GameRoleParams{roleType=3, {roleId=9001, roleName=Aria, roleLevel=12, roleGender=, "
                + "rolePower=88, savedBalance=350, vipLevel=2, partyName=Lions, partyId=, partyRoleId=, partyRoleName=, "
                + "professionId=, professionName=, friendList=无, roleCreateTime=100, roleLevelTime=200, serverId=7, "
                + "serverName=S7, ext=300}}", submitted.get(4));
    }

    @Test
    public void exitShowsTheGamesOwnDialog() {
        // The negative button closes the dialog and leaves the activity running; the positive one
        // finishes it.
        platform.exit();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        platform.exit();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extFuncAnswersByName() {
        assertEquals("0", platform.extFunc("shieldUserPrivateProtocolAutoPopup", null));
        GameInfoSetting.getInstance().setHadAcceptAgreement(true);
        assertEquals("1", platform.extFunc("shieldUserPrivateProtocolAutoPopup", null));
        // An unknown function name gives an empty string, not null.
        assertEquals("", platform.extFunc("noSuchFunction", null));
    }

    @Test
    public void voiceLockRequestsOrSendsToSettings() {
        platform.initSDK();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The first query answers lock and requests RECORD_AUDIO with PERMISSION_REQUEST_CODE
        // directly, without a dialog.
        assertEquals("lock", platform.extFunc("getIsVoiceLock", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(PermissionUtil.PERMISSION_REQUEST_CODE, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("", platform.extFunc("getIsVoiceLock", null));

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // A denial that arrives through the activity locks the voice again and shows a dialog
        // whose positive button opens this app's page in the system settings.
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("lock", platform.extFunc("getIsVoiceLock", null));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // The camera is not locked here, and isAlertWindowOpen follows whatever
        // Settings.canDrawOverlays reports.
        assertEquals("", PermissionUtil.getIsCameraLock());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionUtil.isAlertWindowOpen());
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(PermissionUtil.isAlertWindowOpen());
    }

    @Test
    public void permissionResultsRecordPermanentDenials() {
        platform.initSDK();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        SharedPreferences records = activity.getSharedPreferences("permissionAlwayDenied", Context.MODE_PRIVATE);

        // The record in the permissionAlwayDenied preferences works like this: a denial while a
        // rationale is still due stores nothing, a denial without one stores 1, a grant resets it
        // to 0, and a result with another request code changes nothing.
        setRationale(true);
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE, audio, new int[]{denied});
        assertFalse(records.contains(Manifest.permission.RECORD_AUDIO));
        setRationale(false);
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE, audio, new int[]{denied});
        assertEquals(1, records.getInt(Manifest.permission.RECORD_AUDIO, -1));
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE, audio, new int[]{granted});
        assertEquals(0, records.getInt(Manifest.permission.RECORD_AUDIO, -1));
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE + 1, audio, new int[]{denied});
        assertEquals(0, records.getInt(Manifest.permission.RECORD_AUDIO, -1));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Bundle state = new Bundle();
        Intent intent = new Intent("game.NEW_INTENT");
        // Each controller step invokes the Activity callback, which GameActivity forwards; restart
        // yields onRestart then onStart.
        controller.windowFocusChanged(true).newIntent(intent).pause().saveInstanceState(state).stop().restart();
        shadowOf(activity).callOnActivityResult(5, 6, null);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(config);
        activity.onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        controller.destroy();

        // setup contributed onCreate, onStart and onResume first; the rest must reach MCSDK in
        // exactly the order driven above.
        assertEquals(Arrays.asList("onCreate null", "onStart", "onResume", "onWindowFocusChanged true",
                "onNewIntent " + intent, "onPause", "onSaveInstanceState " + state, "onStop", "onRestart", "onStart",
                "onActivityResult 5 6 null", "onConfigurationChanged " + config,
                "onRequestPermissionsResult 9 [p] [0]", "onDestroy"), sdkCalls());
    }
}
