package com.daldara.game.sdk.activity;

import android.app.Activity;

/**
 * SDK界面的宿主Activity（KEY_POSITION：1 登录，2 支付，4 网页）
 */
public class SDKActivity extends Activity {
}
