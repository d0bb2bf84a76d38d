package com.bridetra.platform.single.item;

import java.util.List;

/**
 * 悬浮窗的一项配置：悬浮窗列出的游戏。
 */
public class SuspendItem {
    private final List<GameInfo> games;

    public SuspendItem(List<GameInfo> games) {
        this.games = games;
    }

    public List<GameInfo> getGames() {
        return games;
    }
}
