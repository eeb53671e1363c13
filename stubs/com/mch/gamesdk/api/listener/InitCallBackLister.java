package com.mch.gamesdk.api.listener;

/** Stand-in for the account SDK's listener of its init result. */
public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
