/*
 * Holder for one game login URL string, set and read without checks.
 */
package com.telrotia.hsdk.model;

public class LoginGameUrlInfo {
    private String gameLoginUrl;

    public String getGameLoginUrl() {
        return gameLoginUrl;
    }

    public void setGameLoginUrl(String gameLoginUrl) {
        this.gameLoginUrl = gameLoginUrl;
    }
}
