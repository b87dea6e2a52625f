/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hears the
 * result of init.
 */
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
