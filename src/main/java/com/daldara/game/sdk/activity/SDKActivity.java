/*
 * A single Activity that hosts the SDK's code-built screens, chosen once in onCreate from the
 * KEY_POSITION extra; any other value finishes it at once. Only the web page screen is kept in a
 * field, so activity results are forwarded only to it.
 */
package com.daldara.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldara.game.sdk.view.CommonWebView;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.daldara.game.sdk.view.user.ChooseLoginView;

/**
 * SDK界面的宿主Activity，按 KEY_POSITION 显示：1 账号登录（ChooseLoginView），2 SDK支付页，
 * 4 网页（CommonWebView，地址为 intent_key_web_view_url）。
 */
public class SDKActivity extends Activity {

    /**
     * Set only for position 4 and null otherwise.
     */
    private CommonWebView mCommonWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0 and falls to default.
        switch (intent.getIntExtra("KEY_POSITION", 0)) {
            case 1:
                setContentView(new ChooseLoginView(this));
                break;
            case 2:
                setContentView(new PayWebView(this));
                break;
            case 4:
                // A missing URL extra passes null to CommonWebView.
                mCommonWebView = new CommonWebView(this, intent.getStringExtra("intent_key_web_view_url"));
                setContentView(mCommonWebView);
                break;
            default:
                // Any other position, for example 0 or 3, closes the Activity without showing
                // anything.
                finish();
                break;
        }
    }

    /**
     * 网页选择文件等的结果交给 CommonWebView（WebView 不会自己收到）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null for screens 1 and 2, so their results are not passed on.
        if (mCommonWebView != null) {
            mCommonWebView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
