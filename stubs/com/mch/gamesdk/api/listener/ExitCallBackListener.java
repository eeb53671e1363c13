package com.mch.gamesdk.api.listener;

/** Stand-in for the account SDK's listener of the exit flow. */
public interface ExitCallBackListener {
    void onExitDialogSuccess();

    void onExitDialogCancel();

    void onNotExitDialog();
}
