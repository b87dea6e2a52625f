/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): tells the game
 * about events in the SDK's own screens.
 */
package com.flamingo.sdk.access;

public interface IGPSDKInnerEventObserver {
    void onSdkLogout();

    void onSdkSwitchAccount();
}
