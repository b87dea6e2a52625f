/*
 * Runs a phone-number sign-up panel in two steps: request an SMS code, then submit the phone
 * number, code and password. Clicks go through onClick to getPhoneSms or authPhoneCode. Each of
 * these checks the network and the fields with Utils, shows a progress message, posts a form to
 * the user service and decodes the JSON reply into a map. A successful code request starts the
 * shared 60-second timer, which keeps the resend button locked until it finishes. A successful
 * submit hands the reply map and the typed password to OnLoginSuccessListener, and the register
 * link hands control back through ChooseLoginView's listener.
 */
package com.daldara.game.sdk.view.user;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginView extends FrameLayout implements View.OnClickListener{

    private Activity mActivity;
    private OnLoginSuccessListener mOnLoginSuccessListener;
    /**
     * Used only by the register link, to ask the host to switch to the user-name registration
     * screen.
     */
    private ChooseLoginView.OnLoginClickListener mOnLoginClickListener;
    private JsonObjectCoder mJsonObjectCoder;

    private EditText mEdtLoginPhone;
    private EditText mEdtPhonePassword;
    private EditText mEdtPhoneVerify;
    private TextView mTxtUserNameRegister;
    private Button mBtnLoginPhoneVerify;
    private Button mBtnLoginPhoneSubmit;

    /**
     * Turns the typed password into the userTemp form value, so the plain password is never put in
     * the request map.
     */
    private MD5Encode mMd5Encode;

    public PhoneLoginView(Activity activity, OnLoginSuccessListener onLoginSuccessListener,
                          ChooseLoginView.OnLoginClickListener onLoginClickListener) {
        super(activity);
        this.mActivity = activity;
        this.mOnLoginClickListener = onLoginClickListener;
        this.mJsonObjectCoder = new JsonObjectCoder();
        this.mOnLoginSuccessListener = onLoginSuccessListener;
        this.mMd5Encode = new MD5Encode();
        // Must run after mActivity is assigned, because inflation and resource lookups use it.
        this.initViews();
    }

    public void initViews() {
        // Inflating with this view as the root attaches the layout as children of this
        // FrameLayout, which lets the findViewById calls below find them; ids are looked up by
        // name at runtime through UtilResources.
        this.inflate(this.mActivity, UtilResources.getLayoutId("ll_login_phone_view"), this);
        this.mEdtLoginPhone = this.findViewById(UtilResources.getId("edt_loginPhone"));
        this.mEdtPhoneVerify = this.findViewById(UtilResources.getId("edt_loginPhoneVerify"));
        this.mEdtPhonePassword = this.findViewById(UtilResources.getId("edt_loginPhonePassword"));

        this.mTxtUserNameRegister = this.findViewById(UtilResources.getId("txt_user_name_register"));
        mTxtUserNameRegister.setOnClickListener(this);

        this.mBtnLoginPhoneVerify = this.findViewById(UtilResources.getId("btn_phoneResendVerify"));
        this.mBtnLoginPhoneVerify.setOnClickListener(this);

        this.mBtnLoginPhoneSubmit = this.findViewById(UtilResources.getId("btn_loginPhone"));
        this.mBtnLoginPhoneSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the three stored widgets, and any other view is
        // ignored.
        if(view == this.mBtnLoginPhoneVerify){
            this.getPhoneSms();
        }else if(view == this.mBtnLoginPhoneSubmit){
            this.authPhoneCode();
        }else if(view == this.mTxtUserNameRegister){
            this.mOnLoginClickListener.onLoginClickListener(ChooseLoginView.TYPE_USER_NAME_REGISTER);
        }
    }

    private void getPhoneSms(){
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 获取验证码 getPhoneSms（）");
        String phone = mEdtLoginPhone.getText().toString();
        // The checks run in order, network first and then phone format, and the first failure
        // returns before any request or progress dialog.
        if(!Utils.getInstance().checkNet(mActivity)){
            return;
        }
        if(!Utils.getInstance().formatPhone(mActivity, phone)){
            return;
        }

        Map<String, String> postPar = new HashMap<String, String>();
        postPar.put("phone", phone);

        Utils.getInstance().showProgress(mActivity, "正在获取验证码");
        // The phone map passes through NewFetchSdkUrlParams.fetchParams before the post, and the
        // reply is handled on the base handler's callbacks.
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/register/get_phone"), new NewFetchSdkUrlParams(mActivity).fetchParams(postPar),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity){
                    @Override
                    public void onSuccess(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody) {
                        // new String(byte[]) decodes with the platform default charset.
                        String result = new String(responseBody);
                        Log.d(SdkManager.DaldaRaSdkTag,"获取验证码JSON结果 -> " + result);
                        Map<String, Object> maps = (Map<String,Object>)mJsonObjectCoder.decode(result, null);

                        // A non-200 code arriving in onSuccess is dropped without any message to
                        // the user.
                        if (statusCode == 200) {
                            // Reads the reply's status as an integer; 1 means the code was sent,
                            // and any other value shows the server's msg field as a toast.
                            if( Integer.parseInt(maps.get("status").toString()) == 1 ){
                                // Locks the resend button for the countdown; it becomes clickable
                                // again only in the timer's onFinish, so the single timer is not
                                // restarted while running.
                                timer.start();
                                mBtnLoginPhoneVerify.setClickable(false);
                            }else{
                                Utils.getInstance().toast(mActivity, maps.get("msg").toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody, Throwable error) {
                        // The base handler's failure logic runs first, then the error text is
                        // logged.
                        super.onFailure(statusCode, headers, responseBody, error);
                        Log.d(SdkManager.DaldaRaSdkTag, "获取验证码失败 -> " + error.getMessage());
                    }
                });
        }

        //设置倒计时
        private CountDownTimer timer = new CountDownTimer(60000, 1000) {
            // Called about once a second by the 60000 ms timer, which shows whole seconds left,
            // e.g. 45500 ms / 1000 = 45 by integer division, and swaps to the pressed background.
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnLoginPhoneVerify.setText(millisUntilFinished / 1000 + "秒后重试");
                mBtnLoginPhoneVerify.setBackgroundResource(UtilResources.getDrawableId("ll_get_code_btn_bg_down"));
            }

            @Override
            public void onFinish() {
                // Puts back the original label and normal background, and re-enables the button
                // locked in getPhoneSms.
                mBtnLoginPhoneVerify.setText("获取验证码");
                mBtnLoginPhoneVerify.setBackgroundResource(UtilResources.getDrawableId("ll_get_code_btn_bg_normal"));
                mBtnLoginPhoneVerify.setClickable(true);
            }
        };

        /**
         * Submits phone, SMS code and password to the phone registration endpoint and reports
         * success to the listener.
         */
        private void authPhoneCode(){
            Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 手机注册 authPhoneCode（）");
            String userPhone = mEdtLoginPhone.getText().toString();
            String userVerify = mEdtPhoneVerify.getText().toString();
            String userPassword = mEdtPhonePassword.getText().toString();
            // Validation order is network, phone, code, then password, and each helper's false
            // result stops the submit.
            if(!Utils.getInstance().checkNet(mActivity)){
                return;
            }
            if(!Utils.getInstance().formatPhone(mActivity, userPhone)){
                return;
            }
            if(!Utils.getInstance().formatPhoneCode(mActivity, userVerify)){
                return;
            }
            if(!Utils.getInstance().formatPhonePassword(mActivity, userPassword)){
                return;
            }

            Map<String, String> postPar = new HashMap<String, String>();
            postPar.put("phone", userPhone);
            postPar.put("phoneCode", userVerify);
            // Only the encoded password goes into the form; the raw text stays local for the
            // listener call.
            postPar.put("userTemp", mMd5Encode.authEncode(userPassword, "AUTH_ENCODE_KEY_PLACEHOLDER"));

            Utils.getInstance().showProgress(mActivity, "正在注册");
            TwitterRestClient.post(SdkUrl.getNewUserUrl("/register/auth_phone"), new NewFetchSdkUrlParams(mActivity).fetchParams(postPar),
                    new SdkAsyncHttpProgressBarResponseHandler(mActivity){
                        @Override
                        public void onSuccess(int statusCode,
                                              Map<String, String> headers,
                                              byte[] responseBody) {
                            String result = new String(responseBody);
                            // the response carries tokens, so only its size is logged
                            Log.d(SdkManager.DaldaRaSdkTag,"手机注册JSON结果 -> " + result.length());
                            Map<String, Object> maps = (Map<String,Object>)mJsonObjectCoder.decode(result, null);

                            if (statusCode == 200) {
                                if( Integer.parseInt(maps.get("status").toString()) == 1 ){
                                    // The listener receives the whole decoded reply and the
                                    // password as typed, not the encoded userTemp value.
                                    mOnLoginSuccessListener.onLoginSuccess(maps, userPassword);
                                }else{
                                    Utils.getInstance().toast(mActivity, maps.get("msg").toString());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Map<String, String> headers,
                                              byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                            Log.d(SdkManager.DaldaRaSdkTag, "手机注册失败 -> " + error.getMessage());
                        }
                    });
        }

        /**
         * Implemented by the host to take over after a successful phone submit.
         */
        public interface OnLoginSuccessListener{
            void onLoginSuccess(Map<String, Object> maps, String password);
        }

    }
