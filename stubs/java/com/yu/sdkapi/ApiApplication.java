/*
 * Stand-in for the channel vendor's Application class (shipped in the vendor's SDK, served by no
 * registry). The vendor's start-up work is left out; it behaves as a plain Application.
 */
package com.yu.sdkapi;

import android.app.Application;

public class ApiApplication extends Application {
}
