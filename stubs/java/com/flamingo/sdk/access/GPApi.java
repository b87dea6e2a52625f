/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): its API. The
 * signed-in user is made up from the device's Android id; there is no real-name record; a purchase
 * is unpaid; exit answers GPApiFactory.sExitResult.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

class GPApi implements IGPApi {

    private IGPSDKInnerEventObserver mObserver;
    private String mUin = "";

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mObserver = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
        observer.onInitFinish(new GPSDKInitResult());
    }

    @Override
    public void login(Context context, IGPUserObsv observer) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = TextUtils.isEmpty(androidId) ? Build.FINGERPRINT : androidId;
        mUin = String.valueOf(device.hashCode() & 0x7fffffff);
        observer.onFinish(new GPUserResult());
    }

    @Override
    public String getLoginUin() {
        return mUin;
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv observer) {
        GPQueryCertResult result = new GPQueryCertResult();
        result.mErrCode = 1;
        observer.onQueryCertInfoFinish(result, new GPQueryCertInfo());
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        GPPayResult result = new GPPayResult();
        result.mErrCode = 1;
        observer.onPayFinish(result);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = mUin.isEmpty() ? 1 : 0;
        observer.onUploadFinish(result);
    }

    @Override
    public void exit(IGPExitObsv observer) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = GPApiFactory.sExitResult;
        observer.onExitFinish(result);
    }

    void signOut() {
        mUin = "";
        if (mObserver != null) {
            mObserver.onSdkLogout();
        }
    }
}
