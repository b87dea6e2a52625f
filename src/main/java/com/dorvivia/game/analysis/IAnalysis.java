/*
 * Defines the analytics callbacks for game start, init, unzip, load, login, role creation and
 * entry; each method taking ret reports whether that stage succeeded.
 */
package com.dorvivia.game.analysis;

/**
 * 登录，角色创建，游戏等埋点分析
 */
public interface IAnalysis
{
        void onGameStart();

        void onInitStart();

        void onInitEnd(boolean ret);

        void onGameLoadStart();

        void onGameLoadEnd(boolean ret);

        void onGameUnZipStart();

        void onGameUnZipEnd(boolean ret);

        void onShowLoginPage();

        void onClickLoginButton();

        void onLoginEnd(boolean ret);

        void onStartCreateRole();

        void onEndCreateRole(boolean ret);

        void onEnterGame(boolean ret);
}
