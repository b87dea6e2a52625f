/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of a
 * purchase (0 paid).
 */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
