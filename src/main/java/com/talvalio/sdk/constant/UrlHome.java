package com.talvalio.sdk.constant;

import com.talvalio.sdk.config.Configurationer;

/**
 * The aggregator's server addresses, on the host that its settings name.
 */
public class UrlHome {

    public static String LOGIN_REPORT = Configurationer.getInstance().getHost() + "/sdk/login/report";
}
