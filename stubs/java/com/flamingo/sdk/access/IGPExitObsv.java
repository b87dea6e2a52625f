/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hears the
 * result of the exit dialog.
 */
package com.flamingo.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
