package com.mch.gamesdk.api.listener;

import com.mch.gamesdk.api.bean.info.AccountEventResult;

/** Stand-in for the account SDK's listener of account events. */
public interface AccountCallBackListener {
    void onAccountEventCallBack(AccountEventResult accountEventResult);
}
