/*
 * Starts an optional platform SDK and then builds the full-screen init dialog around an InitView.
 * The constructor reads delayInit and skipSplash from the platform SDK once. initPlatform stores
 * the completion listener and asks the platform SDK to initialise with mPlatformCallBackListener.
 * It then builds the dialog at once, or, when delayInit is set, waits for result code 1 on that
 * callback. With no platform SDK both flags stay false and the dialog is built directly.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.view.InitView;
import com.daldara.game.sdk.widget.SdkDialog;

public class PlatformInit {

    private Activity mActivity;

    private DaldaRaSdkSetting mDaldaraSdkSetting;

    private IPlatformSdk mPlatformSdk;

    private OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;

    /**
     * Read once in the constructor, so later changes inside the platform SDK are not seen.
     */
    private boolean delayInit;

    /**
     * Package-private, so other classes in this package can change it before the dialog is built.
     */
    boolean skipSplash;

    public PlatformInit(Activity activity , DaldaRaSdkSetting daldaraSdkSetting , IPlatformSdk platformSdk){
        mActivity = activity;

        mDaldaraSdkSetting = daldaraSdkSetting;

        mPlatformSdk = platformSdk;

        if( mPlatformSdk != null){
            delayInit = platformSdk.isDelayInit();

            skipSplash = platformSdk.isSkipSplash();
        }
    }


    public void initPlatform(OnLiuLianInitCompleteListener onLiuLianInitCompleteListener){
        // Stored before the platform SDK starts because its callback may run initBoRanSdk, which
        // hands this listener to InitView.
        this.mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;
        if( mPlatformSdk != null){
            mPlatformSdk.initPlatformSdk(mActivity , mDaldaraSdkSetting , mPlatformCallBackListener);
            // In delayed mode the dialog waits for callback code 1; returning here keeps it from
            // being built twice.
            if( delayInit){
                return;
            }
        }
        initBoRanSdk();
    }

    PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
        @Override
        public void callBack(int resultCode, String msg, boolean isShowBrProgress) {
            switch ( resultCode ){
                case 1:     // 初始化第三方sdk完成
                    // Without delayInit the dialog was already built in initPlatform, so a code 1
                    // then changes nothing.
                    if( delayInit){
                        initBoRanSdk();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void initBoRanSdk(){
        // Posted to the UI thread because the callback may arrive on another thread, and dialog
        // work belongs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkDialog sdkDialog = new SdkDialog(mActivity, UtilResources
                        .getStyleId("ll_full_screen_dialog"));
                InitView initView = new InitView(mActivity, sdkDialog, mDaldaraSdkSetting , mOnLiuLianInitCompleteListener);
                sdkDialog.setContentView(initView.getMainView());
                sdkDialog.setCanceledOnTouchOutside(false);
                sdkDialog.setCancelable(false);
                // With skipSplash the dialog and InitView are still built but never shown; the
                // other checks avoid showing on a finishing activity or showing twice.
                if (!skipSplash && !mActivity.isFinishing() && !sdkDialog.isShowing()) {
                    sdkDialog.show();
                }
            }
        });

    }


    public  interface OnLiuLianInitCompleteListener{
        void onLiuLianInitComplete();
    }
}
