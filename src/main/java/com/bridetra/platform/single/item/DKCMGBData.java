package com.bridetra.platform.single.item;

/**
 * 游戏基地（GB）计费参数，由游戏传入。
 */
public class DKCMGBData {
    private final String gameName;
    private final String cpName;
    private final String cpServerNum;

    public DKCMGBData(String gameName, String cpName, String cpServerNum) {
        this.gameName = gameName;
        this.cpName = cpName;
        this.cpServerNum = cpServerNum;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpServerNum() {
        return cpServerNum;
    }
}
