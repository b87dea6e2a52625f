/*
 * Groups three integer request-code constants with adjacent values so callers can tell them apart.
 */
package com.dorvivia.game.activity;

public class ActivityRequestCode
{
        public static final int PUBLISH_CODE = 0x1000;

        public static final int PUBLISH_SPLASH = 0x1001;

        public static final int PUBLISH_SPLASH_OPEN_SETTING = 0x1002;
}
