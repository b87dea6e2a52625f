/*
 * Adds product and order fields to a RoleParam, so one map carries both what is bought and which
 * role buys it. Only the setters declared here return PayParam; an inherited RoleParam setter
 * returns the RoleParam type. Calls on this class must therefore come first in a chain.
 */
package com.dorvivia.game.core.param;

/**
 * A payment: the product fields here, the paying role's fields from RoleParam.
 */
public class PayParam extends RoleParam {

    public PayParam setOrderId(String orderId) {
        put("orderId", orderId);
        return this;
    }

    public PayParam setProductId(String productId) {
        put("productId", productId);
        return this;
    }

    public PayParam setProductName(String productName) {
        put("productName", productName);
        return this;
    }

    public PayParam setProductDescription(String productDescription) {
        put("productDescription", productDescription);
        return this;
    }

    /**
     * The total amount as a decimal string, e.g. "6.00".
     */
    public PayParam setProductAmount(String productAmount) {
        put("productAmount", productAmount);
        return this;
    }

    public PayParam setBuyCount(int buyCount) {
        // Stored as an Integer; no getter here reads it back, and toMap gives its decimal string.
        put("buyCount", buyCount);
        return this;
    }

    public PayParam setNotifyUrl(String notifyUrl) {
        put("notifyUrl", notifyUrl);
        return this;
    }

    public PayParam setExtension(String extension) {
        put("extension", extension);
        return this;
    }

    public String getOrderId() {
        // These getters return null, not "", when the field is unset.
        return get("orderId", null);
    }

    public String getProductId() {
        return get("productId", null);
    }

    public String getProductName() {
        return get("productName", null);
    }

    public String getProductDescription() {
        return get("productDescription", null);
    }

    public String getProductAmount() {
        return get("productAmount", null);
    }
}
