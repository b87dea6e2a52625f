/*
 * Runs the account/password sign-in panel. It prefills the fields from saved login history and
 * posts the credentials to the login endpoint. The history is read on a worker thread into
 * mLoginHistories. HistoriesHandler then wires the history selector and fills the fields with the
 * first record, whose password is decoded with the device id. SelectHandler refills the fields
 * when a record is picked from SelectHistoriesUserDialog. A forgot-password link opens SDKActivity
 * with a web URL. On a status of 1 the decoded reply and the typed password go to
 * OnLoginSuccessListener.
 */
package com.daldara.game.sdk.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.data.bean.LoginHistory;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SelectHistoriesUserDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserLoginView extends FrameLayout implements View.OnClickListener{

    private Activity mActivity;
    private JsonObjectCoder mJsonObjectCoder;
    private OnLoginSuccessListener mOnLoginSuccessListener;

    private EditText mEdtLoginUserName;
    private EditText mEdtLoginUserPassword;
    private LinearLayout mLaySelectName;
    private LinearLayout mLayForgetPass;
    private Button mBtnLoginUserSubmit;

    /**
     * Written by HistoriesRunnable on its worker thread and read on the handler's thread once
     * message 1 arrives; it stays null if loading throws.
     */
    private List<LoginHistory> mLoginHistories;
    private MD5Encode mMd5Encode;
    /**
     * Receives the history-loaded message so the UI work happens on the thread that built this
     * view.
     */
    private Handler mHandler;
    /**
     * Given to the history dialog; each message it gets replaces both fields with the chosen
     * account.
     */
    private Handler mSelectHandler;

    public UserLoginView(Activity activity, OnLoginSuccessListener onLoginSuccessListener) {
        super(activity);
        this.mActivity = activity;
        this.mJsonObjectCoder = new JsonObjectCoder();
        this.mOnLoginSuccessListener = onLoginSuccessListener;
        this.mMd5Encode = new MD5Encode();
        this.initViews();
    }

    /**
     * Inflates the layout, binds the widgets, shows tips and the version, and starts loading
     * history.
     */
    private void initViews(){
        this.inflate(this.mActivity, UtilResources.getLayoutId("ll_login_user_view"), this);
        this.mEdtLoginUserName = this.findViewById(UtilResources.getId("edt_loginUserUsername"));
        this.mEdtLoginUserPassword = this.findViewById(UtilResources.getId("edt_loginUserPassword"));

        this.mBtnLoginUserSubmit = this.findViewById(UtilResources.getId("btn_loginUserSubmit"));
        this.mBtnLoginUserSubmit.setOnClickListener(this);

        TextView tv_keFuQQ = findViewById(UtilResources.getId("tv_keFuQQ"));
        TextView tv_loginVersionName = findViewById(UtilResources.getId("tv_loginVersionName"));
        String tips = InitDataContainer.getInstance().getLoginFbTips();
        // An empty or null tip leaves the layout's default text in place.
        if(!TextUtils.isEmpty(tips)) {
            tv_keFuQQ.setText(tips);
        }
        tv_loginVersionName.setText(SdkManager.SDK_VERSION_NAME);

        // No click listener is set here; HistoriesHandler adds it after the history load, so the
        // selector stays inert until then.
        this.mLaySelectName = this.findViewById(UtilResources.getId("ll_selectName"));

        this.mLayForgetPass = this.findViewById(UtilResources.getId("ll_forgetPassword"));
        this.mLayForgetPass.setOnClickListener(this);

        this.mHandler = new HistoriesHandler();
        // Both handlers are created with no Looper argument, so they bind to the current thread's
        // looper; they must exist before the thread below starts, because it posts to mHandler.
        this.mSelectHandler = new SelectHandler();

        //获取登录历史记录
        new Thread(new HistoriesRunnable()).start();
    }

    @Override
    public void onClick(View view) {
        if(view == this.mBtnLoginUserSubmit){
            this.doLoginUser();
        }else if(view == this.mLaySelectName){
            // Passes the current list, which may still be null if the load failed.
            new SelectHistoriesUserDialog(mActivity, mSelectHandler, mLoginHistories).show();
        }else if(view == this.mLayForgetPass){
            Intent intent = new Intent(mActivity, SDKActivity.class);
            // Tells SDKActivity which page to show, with the forgot-password URL from the init
            // data as the web view address.
            intent.putExtra("KEY_POSITION", 4);
            intent.putExtra("intent_key_web_view_url", InitDataContainer.getInstance().getForgotPwdUrl());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Checks user name and password format, then posts the name and encoded password to the login
     * endpoint.
     */
    private void doLoginUser(){
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 登录 doLoginUser（）");
        String userName = mEdtLoginUserName.getText().toString();
        String password = mEdtLoginUserPassword.getText().toString();
        if(!Utils.getInstance().formatUser(mActivity, userName)){
            return;
        }
        if(!Utils.getInstance().formatPass(mActivity, password)){
            return;
        }

        Map<String, String> postPar = new HashMap<String, String>();
        postPar.put("userName", userName);
        // The password is sent only in encoded form as userTemp.
        postPar.put("userTemp", mMd5Encode.authEncode(password, "AUTH_ENCODE_KEY_PLACEHOLDER"));

        Utils.getInstance().showProgress(mActivity, "正在登录");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/login"), new NewFetchSdkUrlParams(mActivity).fetchParams(postPar),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity){
                    @Override
                    public void onSuccess(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody) {
                        String result = new String(responseBody);
                        // the response carries tokens, so only its size is logged
                        try {
                            // The reply is parsed with org.json only to log the length of its
                            // re-serialised form; if parsing fails, the raw length is logged
                            // instead.
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d(SdkManager.DaldaRaSdkTag, "登录JSON结果 -> " + jsonObject.toString().length());
                        } catch (Exception e) {
                            Log.d(SdkManager.DaldaRaSdkTag, "登录JSON结果 -> " + result.length());
                        }
                        Map<String, Object> maps = (Map<String,Object>)mJsonObjectCoder.decode(result, null);

                        // Unlike the registration views, a non-200 code here shows a generic
                        // login-failed toast.
                        if (statusCode == 200) {
                            if( Integer.parseInt(maps.get("status").toString()) == 1 ){
                                // Status 1 hands the decoded reply and the typed password to the
                                // host; other values toast the server's msg.
                                mOnLoginSuccessListener.onLoginSuccess(maps, password);
                            }else{
                                Utils.getInstance().toast(mActivity, maps.get("msg").toString());
                            }
                        }else{
                            Utils.getInstance().toast(mActivity, "登录失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Map<String, String> headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        Log.d(SdkManager.DaldaRaSdkTag, "登录失败 -> " + error.getMessage());
                    }
                });
    }

    //获取历史登录记录
    private class HistoriesRunnable implements Runnable{
        @Override
        public void run() {
            try {
                String gameName = LoginDataContainer.getInstance().getGameName();
                mLoginHistories = new LoginHistoryService(mActivity).findByGameNameAll(gameName);

                Log.d("HistoriesRunnable", mLoginHistories.toArray().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Message 1 is the only code HistoriesHandler acts on.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private class HistoriesHandler extends Handler{
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The submit listener was already set in initViews, and setting it again is
                    // harmless; the select-name listener is attached only here.
                    mBtnLoginUserSubmit.setOnClickListener(UserLoginView.this);
                    mLaySelectName.setOnClickListener(UserLoginView.this);

                    // With at least one saved record, entry 0 fills the fields, and its stored
                    // password is decoded with the device id as the key.
                    if(mLoginHistories != null && mLoginHistories.size() > 0){
                        mEdtLoginUserName.setText(mLoginHistories.get(0).getAccount());
                        mEdtLoginUserPassword.setText(new MD5Decode().authcodeDecode(
                                mLoginHistories.get(0).getPassword(),
                                Utils.getInstance().getDeviceId(mActivity)));
                    }
                    break;
            }
        }
    }

    //选择历史记录
    private class SelectHandler extends Handler{
        @Override
        public void dispatchMessage(Message msg) {
            Bundle bundle = msg.getData();
            mEdtLoginUserName.setText(bundle.getString("account"));
            mEdtLoginUserPassword.setText(bundle.getString("password"));
        }
    }

    /**
     * Implemented by the host to finish sign-in with the reply map and the typed password.
     */
    public interface OnLoginSuccessListener{
        void onLoginSuccess(Map<String, Object> map, String password);
    }
}
