/*
 * Runs the user-name registration panel. A button click reads the name, password and confirmation
 * and checks the network and each field with Utils. It then posts the name and encoded password to
 * the registration endpoint. A reply with status 1 passes the decoded map and the typed password
 * to OnLoginSuccessListener; any other status shows the server's message. A text link asks
 * ChooseLoginView's listener to switch to phone registration.
 */
package com.daldara.game.sdk.view.user;

import android.app.Activity;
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

public class UserNameRegisterView extends FrameLayout implements View.OnClickListener{

    private Activity mActivity;
    private OnLoginSuccessListener mOnLoginSuccessListener;
    /**
     * Called only from the phone-register link, to switch screens.
     */
    private ChooseLoginView.OnLoginClickListener mOnLoginClickListener;
    private JsonObjectCoder mJsonObjectCoder;

    private EditText mEdtRegisterUserName;
    private EditText mEdtRegisterUserPassword;
    private EditText mEdtRegisterUserRePassword;
    private TextView mTxtPhoneRegister;
    private Button mBtnRegisterUserName;

    /**
     * Encodes the password into the userTemp value sent to the server.
     */
    private MD5Encode mMd5Encode;

    public UserNameRegisterView(Activity activity, OnLoginSuccessListener onLoginSuccessListener,
                                ChooseLoginView.OnLoginClickListener onLoginClickListener) {
        super(activity);
        this.mActivity = activity;
        this.mOnLoginClickListener = onLoginClickListener;
        this.mJsonObjectCoder = new JsonObjectCoder();
        this.mOnLoginSuccessListener = onLoginSuccessListener;
        this.mMd5Encode = new MD5Encode();
        this.initViews();
    }

    public void initViews() {
        // Inflating with this view as the root makes the layout this FrameLayout's children, which
        // the lookups below rely on.
        this.inflate(this.mActivity, UtilResources.getLayoutId("ll_user_name_register_view"), this);
        this.mEdtRegisterUserName = this.findViewById(UtilResources.getId("edt_registerUserName"));
        this.mEdtRegisterUserPassword = this.findViewById(UtilResources.getId("edt_registerUserPassword"));
        this.mEdtRegisterUserRePassword = this.findViewById(UtilResources.getId("edt_registerUserRePassword"));

        this.mTxtPhoneRegister = this.findViewById(UtilResources.getId("txt_phone_register"));
        this.mTxtPhoneRegister.setOnClickListener(this);

        this.mBtnRegisterUserName = this.findViewById(UtilResources.getId("btn_registerUserName"));
        this.mBtnRegisterUserName.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Views are matched by identity, and clicks on any other view do nothing.
        if(view == this.mBtnRegisterUserName){
            this.userNameRegister();
        }else if(view == this.mTxtPhoneRegister){
            this.mOnLoginClickListener.onLoginClickListener(ChooseLoginView.TYPE_PHONE_REGISTER);
        }
    }

    /**
     * Validates the form in a fixed order and, if every check passes, posts a registration
     * request.
     */
    private void userNameRegister(){
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 帐号注册 userNameRegister（）");
        String userName = this.mEdtRegisterUserName.getText().toString();
        String password = this.mEdtRegisterUserPassword.getText().toString();
        String rePassword = this.mEdtRegisterUserRePassword.getText().toString();
        // The network is checked first, then the name, then the password rules shared with phone
        // sign-up, and last that the confirmation matches; the first false result stops the
        // submit.
        if(!Utils.getInstance().checkNet(mActivity)){
            return;
        }
        if(!Utils.getInstance().formatUserName(mActivity, userName)){
            return;
        }
        if(!Utils.getInstance().formatPhonePassword(mActivity, password)){
            return;
        }
        if(!Utils.getInstance().formatRePassword(mActivity, password, rePassword)){
            return;
        }

        Map<String, String> postPar = new HashMap<String, String>();
        postPar.put("userName", userName);
        // Only the encoded password leaves the device in this form; the raw password is kept for
        // the listener.
        postPar.put("userTemp", mMd5Encode.authEncode(password, "AUTH_ENCODE_KEY_PLACEHOLDER"));

        Utils.getInstance().showProgress(mActivity, "正在注册");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/register/user_name"), new NewFetchSdkUrlParams(mActivity).fetchParams(postPar),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity){
                    @Override
                    public void onSuccess(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String result = new String(responseBody);
                        // the response carries tokens, so only its size is logged
                        Log.d(SdkManager.DaldaRaSdkTag,"帐号注册JSON结果 -> " + result.length());
                        Map<String, Object> maps = (Map<String,Object>)mJsonObjectCoder.decode(result, null);

                        // A non-200 code arriving in onSuccess is ignored without a message, as in
                        // the phone view.
                        if (statusCode == 200) {
                            // A status of 1 means the account was created, and the host receives
                            // the reply map plus the password as typed.
                            if( Integer.parseInt(maps.get("status").toString()) == 1 ){
                                mOnLoginSuccessListener.onLoginSuccess(maps, password);
                            }else{
                                Utils.getInstance().toast(mActivity, maps.get("msg").toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody, Throwable error) {
                        // Base handler failure handling runs before the error text is logged.
                        super.onFailure(statusCode, headers, responseBody, error);
                        Log.d(SdkManager.DaldaRaSdkTag, "帐号注册失败 -> " + error.getMessage());
                    }
                });
    }

    /**
     * Implemented by the host to continue after a successful user-name registration.
     */
    public interface OnLoginSuccessListener{
        void onLoginSuccess(Map<String, Object> maps, String password);
    }

}
