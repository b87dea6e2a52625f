/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of a
 * sign-in (0 success, 1 failure).
 */
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
