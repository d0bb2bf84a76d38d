package com.bridetra.platform.single.item;

/**
 * 悬浮窗的一项配置。
 */
public class SuspendItem {
}
