/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hears the
 * result of a purchase.
 */
package com.flamingo.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
