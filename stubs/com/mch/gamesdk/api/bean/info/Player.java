package com.mch.gamesdk.api.bean.info;

/** Stand-in for the account SDK's logged-in player. */
public class Player {
    private final String playerId;
    private final String token;

    public Player(String playerId, String token) {
        this.playerId = playerId;
        this.token = token;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", token=" + token + "}";
    }
}
