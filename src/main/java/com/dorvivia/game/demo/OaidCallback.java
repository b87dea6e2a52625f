package com.dorvivia.game.demo;

/**
 * Callers of an OAID lookup implement this; each outcome arrives through one of the two methods
 * below.
 */
public interface OaidCallback {

            /**
             * 成功获取到oaid
             *
             * @param oaid    oaid值
             * @param isLimit 是否限制oaid的使用
             */
            void onSuccess(String oaid, boolean isLimit);

            /**
             * 获取oaid失败
             *
             * @param msg 错误提示
             */
            void onFail(String msg);
        }
