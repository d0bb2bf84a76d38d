package com.bridetra.platform.single.item;

/**
 * 移动 MDO 短信计费参数，由游戏传入；SDK 目前不读取其中的值。
 */
public class DKCMMdoData {
}
