package com.mch.gamesdk.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the account SDK's game settings: game id, channel id and the release flag come from
 * mcsdk_game.properties on the class path. The agreement starts as not accepted; only a test's or
 * the example's own call sets it.
 */
public class GameInfoSetting {
    private static GameInfoSetting instance;
    private final Properties settings = new Properties();
    private boolean hadAcceptAgreement = false;

    private GameInfoSetting() {
        try (InputStream in = GameInfoSetting.class.getResourceAsStream("/mcsdk_game.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("mcsdk_game.properties could not be read", e);
        }
    }

    public static synchronized GameInfoSetting getInstance() {
        if (instance == null) {
            instance = new GameInfoSetting();
        }
        return instance;
    }

    public String getGameId() {
        return settings.getProperty("game_id", "");
    }

    public String getGameChannelId() {
        return settings.getProperty("game_channel_id", "");
    }

    public boolean isRelease() {
        return Boolean.parseBoolean(settings.getProperty("release", "false"));
    }

    public boolean isHadAcceptAgreement() {
        return hadAcceptAgreement;
    }

    public void setHadAcceptAgreement(boolean hadAcceptAgreement) {
        this.hadAcceptAgreement = hadAcceptAgreement;
    }
}
