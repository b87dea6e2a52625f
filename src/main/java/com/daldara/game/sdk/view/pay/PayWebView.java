package com.daldara.game.sdk.view.pay;

/**
 * SDK支付页
 */
public class PayWebView {

    public void close() {
    }
}
