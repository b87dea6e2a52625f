/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of a
 * real-name query (0 found).
 */
package com.flamingo.sdk.access;

public class GPQueryCertResult {
    public int mErrCode;
}
