/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hands out the
 * SDK's API once it is ready.
 */
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
