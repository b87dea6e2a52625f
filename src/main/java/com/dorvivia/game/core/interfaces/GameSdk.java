package com.dorvivia.game.core.interfaces;

/**
 * 游戏接口
 * <p>
 * 游戏功能方法与 Activity 生命周期方法
 */
public interface GameSdk extends GameFunction, ActivityLifecycle{

}
