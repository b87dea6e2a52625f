/*
 * Reports game lifecycle milestones (init, unzip, load, login, role creation, entering the game)
 * as analytics events through the shared AnalysisHttp client. Each start callback sends its event
 * name with status "1". Each end callback sends "1" or "0" taken from its boolean result. Every
 * call passes an empty error, which AnalysisHttp sends as the literal "null". The request itself
 * is scheduled on the io scheduler, so these methods do not wait for the server.
 */
package com.dorvivia.game.analysis;

/**
 * 登录，角色创建，游戏等埋点分析
 */
public class Analysis implements IAnalysis
{
        /**
         * Returns the single lazily created instance: the nested Holder class is initialized by
         * the JVM on first access, so the instance is built once without explicit locking.
         */
        public static Analysis analysis()
        {
                return Analysis.Holder.holder;
        }

        @Override
        public void onGameStart()
        {
                AnalysisHttp.httpClient().listen("game_start", "1", "");
        }

        @Override
        public void onInitStart()
        {
                AnalysisHttp.httpClient().listen("game_init_start", "1", "");
        }

        @Override
        public void onInitEnd(boolean ret)
        {
                // A true ret sends status "1" and false sends "0"; for example, a failed init
                // reports game_init_end with status 0.
                AnalysisHttp.httpClient().listen("game_init_end", ret ? "1" : "0", "");
        }

        @Override
        public void onGameLoadStart()
        {
                AnalysisHttp.httpClient().listen("game_load_start", "1", "");
        }

        @Override
        public void onGameLoadEnd(boolean ret)
        {
                AnalysisHttp.httpClient().listen("game_load_end", ret ? "1" : "0", "");
        }

        @Override
        public void onGameUnZipStart()
        {
                AnalysisHttp.httpClient().listen("game_unzip_start", "1", "");
        }

        @Override
        public void onGameUnZipEnd(boolean ret)
        {
                AnalysisHttp.httpClient().listen("game_unzip_end", ret ? "1" : "0", "");
        }

        @Override
        public void onShowLoginPage()
        {
                AnalysisHttp.httpClient().listen("game_show_login", "1", "");
        }

        @Override
        public void onClickLoginButton()
        {
                AnalysisHttp.httpClient().listen("game_click_login", "1", "");
        }

        @Override
        public void onLoginEnd(boolean ret)
        {
                AnalysisHttp.httpClient().listen("game_login_end", ret ? "1" : "0", "");
        }

        @Override
        public void onStartCreateRole()
        {
                AnalysisHttp.httpClient().listen("game_create_role_start", "1", "");
        }

        @Override
        public void onEndCreateRole(boolean ret)
        {
                AnalysisHttp.httpClient().listen("game_create_role_end", ret ? "1" : "0", "");
        }

        @Override
        public void onEnterGame(boolean ret)
        {
                AnalysisHttp.httpClient().listen("game_enter", ret ? "1" : "0", "");
        }

        private static final class Holder
        {
                private static final Analysis holder = new Analysis();
        }
}
