/*
 * Implementers receive onExitGame, which takes no arguments and returns nothing.
 */
package com.telrotia.hssdk.notproguard;

/**
 * 游戏退出的回调
 */
public interface HSExitCallBack {

    void onExitGame();
}
