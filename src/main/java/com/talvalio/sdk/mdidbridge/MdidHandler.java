package com.talvalio.sdk.mdidbridge;

/**
 * Bridge to the device's OAID service. This build carries no such service, so the OAID is unknown.
 */
public class MdidHandler {

    public static String getOaid() {
        return "";
    }
}
