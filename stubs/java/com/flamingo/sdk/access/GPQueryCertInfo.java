/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): the signed-in
 * player's real-name record (age).
 */
package com.flamingo.sdk.access;

public class GPQueryCertInfo {
    public int mAge;
}
