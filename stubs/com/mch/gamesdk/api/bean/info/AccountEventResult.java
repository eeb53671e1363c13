package com.mch.gamesdk.api.bean.info;

/** Stand-in for the account SDK's account event: its type (1000 to 1008) and the player. */
public class AccountEventResult {
    private final int eventType;
    private final Player playerInfo;

    public AccountEventResult(int eventType, Player playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public Player getPlayerInfo() {
        return playerInfo;
    }
}
