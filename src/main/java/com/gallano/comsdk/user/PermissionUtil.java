/*
 * Runs a one-at-a-time runtime permission flow for the Unity activity and calls a callback's
 * onSuccess when no queued permission is left. showPermissions(callback) puts the missing
 * permissions from needPermissions into a shared static queue. The private showPermissions() then
 * requests the head of that queue. The host passes the system answer to
 * onRequestPermissionsResult, which updates the queue and calls showPermissions() again. A
 * permission found blocked from further prompts is stored as 1 under its name in a private
 * SharedPreferences file, so a non-required one is skipped on later launches. All state is static,
 * so showPermissions(callback) must run before any method that reads context or actReferences.
 */
package com.gallano.comsdk.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mch.gamesdk.api.listener.InitCallBackLister;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Set by showPermissions(callback); the permission checks, requests and dialogs all need it to
     * be set.
     */
    public static Activity context;
    protected static SharedPreferences actReferences;
    /**
     * Message shown in both dialogs raised for a denied required permission: the app cannot run
     * properly without the missing permission.
     */
    private final static String lackClosePermissionsTip = "当前应用缺少必要权限，如缺少【访问媒体内容和文件权限】，应用将无法加载储存游戏资料，无法确保更新资源成功存储到手机客户端，无法正常运行应用。";
    public static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Queue of permissions still to handle, where the head is the next one requested. An entry is
     * removed when it is granted, or when a non-required permission is denied.
     */
    protected static List<String> actCheckPermissions = new ArrayList<String>();
    /**
     * An empty string means no request is in flight. Otherwise it holds the permission being
     * requested, or the one whose denial dialog is showing.
     */
    protected static String curCheckPermission = "";
    /**
     * Lets the private showPermissions() work only after the public entry has run.
     */
    protected static boolean isStartCheck = false;
    /**
     * Once true, the private showPermissions() returns at once, so onSuccess is not reached
     * through it again.
     */
    protected static boolean isFinish = false;
    private static InitCallBackLister _callBackLister;

    public static void showPermissions(InitCallBackLister callBackLister)
    {
        // Set first so that results reaching onRequestPermissionsResult drive the flow.
        isStartCheck = true;
        context = UnityPlayer.currentActivity;
        actReferences = UnityPlayer.currentActivity.getSharedPreferences("permissionAlwayDenied", Context.MODE_PRIVATE);
        _callBackLister = callBackLister;
        // A missing permission is queued if it is required, or if it is not required and not yet
        // recorded as blocked; granted ones are never queued. With needPermissions empty as
        // declared, nothing is queued and onSuccess runs at once.
        for (int i=0; i < needPermissions.length; i++)
        {
            String permission = needPermissions[i];
            if (!isHadPermission(permission))
            {
                Log.d("PermissionShow", "CheckPermissions--------------" + permission);
                if (isNeedAlwayPermission(permission) == true)
                {
                    actCheckPermissions.add(permission);
                } else
                {
                    if (!isRecordAlwayDeniedPermission(permission))
                    {
                        actCheckPermissions.add(permission);
                    }
                }
            }
        }
        if (actCheckPermissions.size() > 0)
        {
            showPermissions();
        } else
        {
            isFinish = true;
            _callBackLister.onSuccess();
        }
    }

    private static void showPermissions()
    {
        if (!isStartCheck)
        {
            return;
        }
        if (isFinish)
        {
            return;
        }
        // With no request in flight, entries granted since they were queued are dropped from the
        // head until one still missing is found. Example: queue [A granted, B missing] drops A and
        // picks B. The count is fixed before the loop, so the loop runs at most once per entry.
        if (curCheckPermission.equals(""))
        {
            String permission = "";
            int count = actCheckPermissions.size();
            Log.d("MCSDK", "actCheckPermissions--------------" + actCheckPermissions.toString());
            for (int i = 0; i < count; i++)
            {
                if (actCheckPermissions.size() > 0)
                {
                    Log.d("MCSDK", "actCheckPermissions.get(0)--------------" + actCheckPermissions.get(0));
                    if (isHadPermission(actCheckPermissions.get(0)))
                    {
                        actCheckPermissions.remove(0);
                    } else
                    {
                        permission = actCheckPermissions.get(0);
                        break;
                    }
                }
            }
            // An empty pick means the queue has drained, so the flow finishes.
            if (permission.equals(""))
            {
                isFinish = true;
                _callBackLister.onSuccess();
            } else
            {
                curCheckPermission = permission;
                requestPermission(curCheckPermission);
            }
        } else
        {
            if (isHadPermission(curCheckPermission))
            {
                //隐藏当前框，看附近有没有同权限的其它权限
                curCheckPermission = "";
                showPermissions();
                return;
            }
            String permission = curCheckPermission;
            // A non-required permission still pending just stops here, with no dialog and no new
            // request.
            if (isNeedAlwayPermission(permission) == false)
            {
                //如果不是必需权限则不做检查了，不处理按钮
                return;
            }
            // A required permission that shows no rationale can only be granted in Settings, so
            // the only choices are Settings or quitting the activity. Otherwise the OK button
            // clears the current permission and re-enters the flow. Because the permission is
            // still at the head of the queue, it is requested again.
            if (isAlwayDeniedPermission(permission))
            {
                showRequestSettingDialog(lackClosePermissionsTip);
            } else
            {
                AlertDialog.Builder builder = getDialogBuilder();
                builder.setMessage(lackClosePermissionsTip);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //隐藏当前框，看附近有没有同权限的其它权限
                        curCheckPermission = "";
                        showPermissions();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
    /**
     * needPermissions is scanned at start; needAlwayPermissions marks those whose denial blocks
     * with a dialog. Both are empty as declared.
     */
    private final static String[] needPermissions = new String[]{};
    private final static String[] needAlwayPermissions = new String[]{};
    public static boolean isNeedAlwayPermission(String permission)
    {
        for (int i=0;i < needAlwayPermissions.length; i++)
        {
            if (needAlwayPermissions[i].equals(permission))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isHadPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAlwayDeniedPermission(String permission)
    {

        // True both when the user chose not to be asked again and when the permission was never
        // requested. onRequestPermissionsResult calls this only after a denial.
        return !ActivityCompat.shouldShowRequestPermissionRationale(context,permission);
    }
    /**
     * Below API 23, or when the check throws, the result stays true.
     */
    public static boolean isAlertWindowOpen()
    {
        boolean ret = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                ret = Settings.canDrawOverlays(UnityPlayer.currentActivity);
            }
            catch (Exception ex)
            {
                Log.e("MCSDK", Log.getStackTraceString(ex));
            }
        }
        return ret;

    }
    public static void requestPermission(String permission)
    {
        // Always uses PERMISSION_REQUEST_CODE, so that onRequestPermissionsResult accepts the
        // answer. Each call requests a single permission.
        ActivityCompat.requestPermissions(context, new String[]{permission}, PERMISSION_REQUEST_CODE);

    }
    public static AlertDialog.Builder getDialogBuilder()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        // Back presses and outside taps cannot dismiss the dialog, so the user has to press a
        // button.
        builder.setCancelable(false);
        return builder;
    }
    /**
     * Quit finishes the context activity. Settings opens PermissionGoSetting and does not re-check
     * anything afterwards.
     */
    public static void showRequestSettingDialog(String message)
    {

        AlertDialog.Builder builder = getDialogBuilder();
        builder.setMessage(message);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goSettingView();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Same dialog as above, but Cancel only dismisses it; used for the optional record-audio
     * permission.
     */
    public static void showRequestSettingDialogNotClose(String message)
    {

        AlertDialog.Builder builder = getDialogBuilder();
        builder.setMessage(message);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goSettingView();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public static void goSettingView()
    {
        PermissionGoSetting.start(context);
    }

    public static String getIsVoiceLock()
    {
        // Returns an empty string when recording is allowed and "lock" otherwise; extFunc passes
        // this string back to the caller.
        return getIsVoiceOpen() ? "":"lock";
    }

    /**
     * Also starts a prompt as a side effect: it shows the Settings dialog or requests the
     * permission, then returns false without waiting, so the caller must ask again later.
     */
    public static boolean getIsVoiceOpen()
    {
        if (isHadPermission(Manifest.permission.RECORD_AUDIO))
        {
            return true;
        }else
        {
            // Only a denial recorded by onRequestPermissionsResult counts, as a permission that was
            // never requested has no rationale to show either.
            if (isRecordAlwayDeniedPermission(Manifest.permission.RECORD_AUDIO) && isAlwayDeniedPermission(Manifest.permission.RECORD_AUDIO))
            {
                showRequestSettingDialogNotClose("录音需要设置语音权限，请前往设置界面设置");
            }else
            {
                requestPermission(Manifest.permission.RECORD_AUDIO);
            }
            return false;
        }
    }

    public static String getIsCameraLock()
    {
        return getIsCameraOpen() ? "" : "lock";
    }

    public static boolean getIsCameraOpen()
    {
        Log.d("PermissionUtil", "MCPhotoUtil 检查相机权限");
        // Always returns true; it only logs.
        return true;
    }

    public static boolean isRecordAlwayDeniedPermission(String permission)
    {
        // Needs actReferences set by showPermissions(callback). A stored 1 means recorded; 0 or no
        // entry means not recorded.
        return actReferences.getInt(permission, 0) == 1;
    }

    public static void setRecordAlwayDeniedPermission(String permission)
    {
        if (!isRecordAlwayDeniedPermission(permission)) {
            // The write only happens when the value changes, and apply() saves asynchronously.
            actReferences.edit().putInt(permission, 1).apply();
        }
    }

    public static void clearRecordAlwayDeniedPermission(String permission)
    {
        if (isRecordAlwayDeniedPermission(permission)) {
            actReferences.edit().putInt(permission, 0).apply();
        }
    }



    private static void removeCheckPermission(String permission)
    {
        int count = actCheckPermissions.size();
        // Only the first match is removed, and the method returns right away, so index shifts
        // after removal never matter.
        for (int i = 0; i < count; i++) {
            if (actCheckPermissions.get(i).equals(permission))
            {
                actCheckPermissions.remove(i);
                return;
            }
        }

    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes are ignored. An empty result array does not re-enter the flow.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0)
                {
                    for(int i=0;i<grantResults.length;i++)
                    {
                        String permission = permissions[i];
                        Log.d("MCSDK", "onRequestPermissionsResult--------------" + permission + "  " + grantResults[i]);
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        {
                            // On a grant, the blocked record is cleared and the entry leaves the
                            // queue. Clearing curCheckPermission lets the next pick start.
                            clearRecordAlwayDeniedPermission(permission);
                            //移除
                            removeCheckPermission(permission);
                            curCheckPermission = "";
                        } else
                        {
                            // No rationale right after a denial is taken as a choice not to be
                            // asked again, and it is recorded. A required permission stays queued
                            // with curCheckPermission still set, so the next step shows the
                            // blocking dialog.
                            if (isAlwayDeniedPermission(permission))
                            {
                                setRecordAlwayDeniedPermission(permission);
                            }
                            if (isNeedAlwayPermission(permission) == false)
                            {
                                //移除
                                removeCheckPermission(permission);
                                curCheckPermission = "";
                            }

                        }
                    }
                    // Runs once after all results, even when the request covered several
                    // permissions.
                    showPermissions();
                }
                break;
            }
        }
    }
}
