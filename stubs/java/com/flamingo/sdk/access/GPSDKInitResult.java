/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of init
 * (0 success).
 */
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
