/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of a
 * role upload (0 accepted).
 */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
