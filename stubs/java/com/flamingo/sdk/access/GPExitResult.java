/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): result of the
 * exit dialog (1 exit, 6 dialog not shown, 7 dialog closed).
 */
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
