package com.dorvivia.game.publish.json;

/**
 * 支付数据
 */
public class PJPay extends PJCode {

    /**
     * 获取订单号
     *
     * @return 订单号
     */
    public String getOrderId() {
        // Missing fields come back as "" rather than null, so callers should check for emptiness.
        return get("", "data", "oid");
    }

    /**
     * 获取支付回调通知
     *
     * @return 支付回调
     */
    public String getNotifyUrl() {
        return get("", "data", "notifyUrl");
    }

    /**
     * 获取扩展
     *
     * @return 扩展参数
     */
    public String getExtension() {
        return get("", "data", "extension");
    }
}
